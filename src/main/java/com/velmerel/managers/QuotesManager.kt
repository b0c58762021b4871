/*
 * Picks the quotes each category feed shows by mapping the special category ids to the own,
 * favourites, collections and past-quote sources, and any other id to the content database.
 * followedQuotes merges the followed categories through quotesFor, keeping the first quote for
 * each id. setSelectedQuote stores a one-shot quote that takeSelectedQuote hands out and clears.
 */
package com.velmerel.managers

import app.model.CategoryKind
import app.session.AppDependencies
import com.velmerel.model.Category
import com.velmerel.model.UserQuote

/** The quotes of each category: search, and the quote the home feed shows first. */
object QuotesManager {
    private var selectedQuote: UserQuote? = null

    /** The quotes a category's feed shows: own quotes, favourites, collections, past quotes, or the category's content. */
    fun quotesFor(category: Category): List<UserQuote> = when (category.id) {
        CategoryKind.Own.key -> OwnQuotesManager.getAllQuotes()
        CategoryKind.Favorites.key -> FavoritesManager.getFavorites()
        CategoryKind.Collections.key -> collectionQuotes()
        CategoryKind.PastQuotes.key -> AppDependencies.quoteDao().getAll()
        else -> AppDependencies.database().contentDao().quotesOf(category.id)
    }

    /** The home's quotes: those of the categories the user follows (the default one when there are none). */
    fun followedQuotes(): List<UserQuote> = CategoryManager.getCategories().flatMap { quotesFor(Category(it)) }.distinctBy { it.id }

    /** The stored quotes that are in a collection. */
    private fun collectionQuotes(): List<UserQuote> {
        val db = AppDependencies.database()
        // Gathers every quote id across all collections into a set, so a quote in several
        // collections appears once and each membership check is a hash lookup.
        val ids = db.collectionDao().getAll().flatMap { db.quoteCollectionDao().quoteIds(it.id) }.toSet()
        return db.quoteDao().getAll().filter { it.id in ids }
    }

    /**
     * A blank or whitespace-only query returns nothing rather than every quote. Otherwise it does
     * a case-insensitive substring match over all content quotes, e.g. "love" matches "Lovely
     * day".
     */
    fun search(query: String): List<UserQuote> =
        if (query.isBlank()) emptyList() else AppDependencies.database().contentDao().getAll().filter { it.quote.contains(query, ignoreCase = true) }

    fun setSelectedQuote(quote: UserQuote) {
        selectedQuote = quote
    }

    /** The selected quote, once. */
    fun takeSelectedQuote(): UserQuote? = selectedQuote.also { selectedQuote = null }
}
