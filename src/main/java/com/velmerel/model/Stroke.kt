package com.velmerel.model

/** The outline drawn around a theme's quote text. */
enum class Stroke { none, low, medium, high }
