/*
 * Treats one UserQuoteDao table as a set of favourites keyed by quote id: adding an id already
 * present replaces its row, and count loads every row to size the list.
 */
package data

import com.velmerel.model.UserQuote
import database.UserQuoteDao

/** Favourite marks of the signed-in account on this device. */
class FavoriteDataSource(private val favoriteDao: UserQuoteDao) {
    fun add(quote: UserQuote) = favoriteDao.insert(quote)

    fun remove(quote: UserQuote) = favoriteDao.delete(quote.id)

    fun contains(quote: UserQuote): Boolean = favoriteDao.find(quote.id) != null

    fun count(): Int = favoriteDao.count()
}
