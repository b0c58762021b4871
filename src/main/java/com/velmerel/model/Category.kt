/*
 * A pickable category. name falls back to id when there is no title, isPremium is simply not
 * isFree, and isSelected is part of equality.
 */
package com.velmerel.model

data class Category(
    val id: String,
    val title: String? = null,
    var isSelected: Boolean = false,
    val isFree: Boolean = true,
    val isEditable: Boolean = true
) : java.io.Serializable {
    val name: String get() = title ?: id

    val isPremium: Boolean get() = !isFree

    /** No category carries a "new" mark in this version. */
    val isNew: Boolean get() = false
}
