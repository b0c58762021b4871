/*
 * Holds one built-in category, which is also the default, and builds the full list from the
 * content sources. When no source loads, the list is that built-in category alone.
 */
package com.velmerel.managers

import com.velmerel.model.Category

object CategoryRepository {
    private val categories = listOf(Category("quotes", "Quotes"))

    fun getCategoryById(id: String): Category? = categories.firstOrNull { it.id == id }

    fun getDefaultCategory(): Category = categories.first()

    /** Every category: one per content source, premium where the source says so. */
    fun getAll(): List<Category> = ContentDataStore.loadSources(ServiceLocator.context)
        .map { (id, source) -> Category(id, source.name, isFree = !source.premium) }.ifEmpty { categories }
}
