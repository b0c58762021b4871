package com.velmerel.managers

import app.model.CategoryKind
import app.session.SessionProvider
import com.velmerel.model.Category
import com.velmerel.model.UserQuote

/** The stored quotes: search, and the quote the home feed shows first. */
object QuotesManager {
    private var selectedQuote: UserQuote? = null

    /** The quotes a category's feed shows: own quotes, favourites, or the stored quotes. */
    fun quotesFor(category: Category): List<UserQuote> = when (category.id) {
        CategoryKind.Own.key -> OwnQuotesManager.getAllQuotes()
        CategoryKind.Favorites.key -> FavoritesManager.getFavorites()
        CategoryKind.Collections.key -> collectionQuotes()
        else -> SessionProvider.quoteDao().getAll()
    }

    /** The stored quotes that are in a collection. */
    private fun collectionQuotes(): List<UserQuote> {
        val db = SessionProvider.database()
        val ids = db.collectionDao().getAll().flatMap { db.quoteCollectionDao().quoteIds(it.id) }.toSet()
        return db.quoteDao().getAll().filter { it.id in ids }
    }

    fun search(query: String): List<UserQuote> =
        if (query.isBlank()) emptyList() else SessionProvider.quoteDao().getAll().filter { it.quote.contains(query, ignoreCase = true) }

    fun setSelectedQuote(quote: UserQuote) {
        selectedQuote = quote
    }

    /** The selected quote, once. */
    fun takeSelectedQuote(): UserQuote? = selectedQuote.also { selectedQuote = null }
}
