package com.velmerel.model

/** The outline drawn around a theme's quote text; size is its width as a share of the text size (as TextViewStroke draws it). */
enum class Stroke(val size: Float) { none(0f), low(0.01f), medium(0.025f), high(0.05f) }
