package com.velmerel.model

data class Category(
    val id: String,
    val title: String? = null,
    var isSelected: Boolean = false,
    val isFree: Boolean = true,
    val isEditable: Boolean = true
)
