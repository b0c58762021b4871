/*
 * Keeps the account's favourites in two places: quoteCache holds favourites added here, and
 * ownQuoteFavoriteDao holds own-quote favourites. Counting and lookups read both of these. add and
 * remove change the local copy, queue the matching create or delete operation, and then ask
 * SyncTrigger to sync.
 */
package favorites

import app.session.AppDependencies
import app.sync.PendingOperationEnqueuer
import cache.QuoteCache
import com.velmerel.managers.SyncTrigger
import com.velmerel.model.UserQuote
import database.UserQuoteDao
import supabase.FavoritesApi
import supabase.SyncApi

/**
 * Favourites of the signed-in account: each change is kept on the device, queued for the account and sent at once;
 * the list is the device's favourites, those the first sign-in's migration brought over (own quotes among them)
 * and those set since.
 */
class FavoritesRepository(
    @Suppress("UNUSED_PARAMETER") favoritesApi: FavoritesApi,
    quoteDao: UserQuoteDao,
    private val favoriteDao: UserQuoteDao,
    private val syncApi: SyncApi,
    private val quoteCache: QuoteCache,
    private val enqueuer: PendingOperationEnqueuer,
    private val ownQuoteFavoriteDao: UserQuoteDao = AppDependencies.ownQuoteFavoriteDao(),
) {
    fun add(quote: UserQuote) {
        quoteCache.put(quote)
        enqueuer.enqueueCreateQuoteFavorite(quote)
        // The sync is requested right after queueing, so the new operation is sent without waiting
        // for a later sync.
        SyncTrigger.requestSync(syncApi)
    }

    fun remove(quote: UserQuote) {
        quoteCache.remove(quote)
        // Removal clears both local stores, while add writes only to the cache.
        ownQuoteFavoriteDao.delete(quote.id)
        enqueuer.enqueueDeleteQuoteFavorite(quote)
        SyncTrigger.requestSync(syncApi)
    }

    fun count(): Int = quoteCache.count() + ownQuoteFavoriteDao.count()

    fun isFavorite(quote: UserQuote): Boolean = quoteCache.contains(quote) || ownQuoteFavoriteDao.find(quote.id) != null

    /**
     * Lists the favoriteDao rows followed by the own-quote rows. quoteCache is not read here.
     */
    suspend fun getFavorites(): List<UserQuote> = favoriteDao.getAll() + ownQuoteFavoriteDao.getAll()
}
