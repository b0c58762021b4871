/*
 * Stores the followed categories as a Gson JSON array under one preference key and reads them back
 * on every call, with no cached copy. getCategories falls back to the default category's id when
 * nothing is stored, and getCategory resolves a key through a chain of lookups. CategorySource and
 * CategoryCache, beside it, are thin lookups over the same data.
 */
package com.velmerel.managers

import android.content.Context
import androidx.core.content.edit
import app.model.CategoryKind
import com.google.gson.Gson
import com.velmerel.model.Category
import util.PreferenceStore

/** The categories the user follows, kept in the app's preferences; without any, the default one. */
object CategoryManager {
    private const val KEY = "pref_categoriescom.hrd.lk"
    private val prefs get() = PreferenceStore.sharedPreferences(ServiceLocator.context)

    /**
     * A missing key gives fromJson a null string, which it turns into null, so the result is an
     * empty list rather than an error.
     */
    private fun stored(): List<Category> =
        Gson().fromJson(prefs.getString(KEY, null), Array<Category>::class.java)?.toList().orEmpty()

    /**
     * Gives the property's getter a JVM name apart from the getCategories function, whose
     * signature it would otherwise share.
     */
    @get:JvmName("categoryIds")
    val categories: List<String> get() = getCategories()

    fun getCategories(): List<String> = stored().map { it.id }.ifEmpty { listOf(CategoryRepository.getDefaultCategory().id) }

    /** True for the app's own categories, which are the same in every language. */
    fun hasCategory(id: String): Boolean = CategoryRepository.getCategoryById(id) != null

    /** A category by key: a source, a followed one, one of the app's own kinds, else the default one. */
    fun getCategory(categoryKey: String, context: Context): Category =
        CategoryRepository.getCategoryById(categoryKey) ?: stored().firstOrNull { it.id == categoryKey }
            ?: CategoryKind.entries.firstOrNull { it.key == categoryKey }?.let { Category(it.key, context.getString(it.title)) }
            ?: CategoryRepository.getDefaultCategory()

    fun getUserCategories(): List<Category> = stored()

    /** The category the feed shows now. */
    fun getSelectedId(): String? = prefs.getString("pref_selected_categorycom.hrd.lk", null)

    /**
     * Replaces the whole stored list; an empty list makes getCategories fall back to the default
     * id.
     */
    fun setCategories(categories: ArrayList<Category>) = prefs.edit { putString(KEY, Gson().toJson(categories)) }

    /** The id of the category the feed shows now. */
    fun currentCategory(): String = prefs.getString("pref_selected_categorycom.hrd.lk", null) ?: "general"
}

/** Where the content's categories come from: the downloaded ones the user follows, looked up by key. */
object CategorySource {
    fun getCategoryKey(id: String): String = id

    /**
     * Null unless the key is among the followed ids, which hold the default id when none are
     * stored.
     */
    fun fetchCategory(key: String, languageCode: String): Category? =
        CategoryManager.getCategories().firstOrNull { it == key }?.let { CategoryManager.getCategory(it, ServiceLocator.context) }
}

/** Resolves a fetched category, with the default category as the fallback. */
object CategoryCache {
    fun findCategory(category: Category?): Category? = category

    fun getDefaultCategory(): Category? = CategoryRepository.getDefaultCategory()
}
