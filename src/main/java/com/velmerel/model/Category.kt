package com.velmerel.model

/** A content category (minimal: the feed only holds them). */
class Category(val id: String, val title: String? = null, val isSelected: Boolean = false)
