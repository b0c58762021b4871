/*
 * Reads favourites from preferences for the signed-out device. In the database case, FavoriteSync
 * stores each favourite in the matching table and queues it for the account.
 */
package sync

import app.sync.PendingOperationEnqueuer
import com.velmerel.model.UserQuote
import database.UserQuoteDao
import favorites.LocalFavoritesStore

class FavoritesRepository(private val store: LocalFavoritesStore) {
    fun getFavorites(): List<UserQuote> = store.getAll()
}

/** Favourites kept on this device, each queued for the account. */
class FavoriteSync(
    private val favoriteQuoteDao: UserQuoteDao,
    private val quoteDao: UserQuoteDao,
    private val ownQuoteDao: UserQuoteDao,
    private val ownQuoteFavoriteDao: UserQuoteDao,
    @Suppress("UNUSED_PARAMETER") ownQuoteSync: OwnQuoteSync,
    private val enqueuer: PendingOperationEnqueuer,
) {
    /** A favourite own quote goes to the own-quote favourites; any other favourite is kept with its text. */
    fun addFavorites(quote: UserQuote) {
        // Whether a quote is an own quote is decided by finding its id in ownQuoteDao, whereas
        // CollectionSync asks OwnQuotesManager instead.
        if (ownQuoteDao.find(quote.id) != null) {
            ownQuoteFavoriteDao.insert(quote)
            enqueuer.enqueueCreateOwnQuoteFavorite(quote)
        } else {
            // The quote itself is stored before its favourite row, and both are written before the
            // queue entry.
            quoteDao.insert(quote)
            favoriteQuoteDao.insert(quote)
            enqueuer.enqueueCreateQuoteFavorite(quote)
        }
    }
}
