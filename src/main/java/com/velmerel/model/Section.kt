package com.velmerel.model

/** A titled group of categories in a picker. */
data class Section(val title: String?, val categories: List<Category>)
