/*
 * Stores favourite quotes through the given DAO by way of RemoteStore, and isFavorite asks that
 * store.
 */
package favorites

import com.velmerel.model.UserQuote
import database.UserQuoteDao
import store.RemoteStore

/** Favourites kept in the app's database. */
class RemoteFavoritesStore(favoriteQuoteDao: UserQuoteDao) : RemoteStore(favoriteQuoteDao) {
    fun isFavorite(quote: UserQuote): Boolean = contains(quote)
}
