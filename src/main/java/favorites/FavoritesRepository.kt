package favorites

import app.sync.PendingOperationEnqueuer
import cache.QuoteCache
import com.velmerel.managers.SyncTrigger
import com.velmerel.model.UserQuote
import database.UserQuoteDao
import supabase.FavoritesApi
import supabase.SyncApi

/**
 * Favourites of the signed-in account: each change is kept on the device, queued for the account and sent at once;
 * the list comes from the account, with the texts known on this device.
 */
class FavoritesRepository(
    private val favoritesApi: FavoritesApi,
    quoteDao: UserQuoteDao,
    favoriteDao: UserQuoteDao,
    private val syncApi: SyncApi,
    private val quoteCache: QuoteCache,
    private val enqueuer: PendingOperationEnqueuer,
) {
    fun add(quote: UserQuote) {
        quoteCache.put(quote)
        enqueuer.enqueueCreateQuoteFavorite(quote)
        SyncTrigger.requestSync(syncApi)
    }

    fun remove(quote: UserQuote) {
        quoteCache.remove(quote)
        enqueuer.enqueueDeleteQuoteFavorite(quote)
        SyncTrigger.requestSync(syncApi)
    }

    fun count(): Int = quoteCache.count()

    fun isFavorite(quote: UserQuote): Boolean = quoteCache.contains(quote)

    suspend fun getFavorites(): List<UserQuote> = favoritesApi.ids().mapNotNull { quoteCache.quote(it) }
}
