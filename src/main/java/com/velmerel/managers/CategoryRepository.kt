package com.velmerel.managers

import com.velmerel.model.Category

object CategoryRepository {
    private val categories = listOf(Category("quotes", "Quotes"))

    fun getCategoryById(id: String): Category? = categories.firstOrNull { it.id == id }

    fun getDefaultCategory(): Category = categories.first()
}
