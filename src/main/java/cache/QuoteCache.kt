/*
 * Keeps favourites and their quote texts in two data sources, which put writes together.
 */
package cache

import com.velmerel.model.UserQuote
import data.FavoriteDataSource
import data.QuoteDataSource

/** The signed-in account's favourites as set on this device, with the texts of every quote it has favoured here. */
class QuoteCache(private val quotes: QuoteDataSource, private val favorites: FavoriteDataSource) {
    fun put(quote: UserQuote) {
        quotes.save(quote)
        favorites.add(quote)
    }

    /**
     * Only the favourite mark is removed; the saved quote stays, so quote(id) still finds it.
     */
    fun remove(quote: UserQuote) = favorites.remove(quote)

    fun contains(quote: UserQuote): Boolean = favorites.contains(quote)

    fun count(): Int = favorites.count()

    fun quote(id: String): UserQuote? = quotes.find(id)
}
