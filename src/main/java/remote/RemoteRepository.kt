/*
 * Writes never call the account's API directly: add and update only queue an operation and ask for
 * a sync, while remove also deletes the device row first, so reads stop returning it before the
 * queued delete is sent. Reads merge the API's list with the device's rows.
 */
package remote

import app.session.AppDependencies
import app.sync.PendingOperationEnqueuer
import com.velmerel.managers.SyncTrigger
import com.velmerel.model.UserQuote
import database.UserQuoteDao
import supabase.OwnQuotesApi

/**
 * Own quotes of the signed-in account: changes are queued for the account and sent at once; reads give the account's
 * own quotes and then those kept on the device (the first sign-in's migration brings them there, queuing nothing).
 */
class RemoteRepository(
    private val apiService: OwnQuotesApi,
    private val apiSource: PendingOperationEnqueuer,
    private val ownQuoteDao: UserQuoteDao = AppDependencies.ownQuoteDao(),
) {

    suspend fun fetch(): List<UserQuote> = all()

    fun add(quote: UserQuote) {
        apiSource.enqueueCreateOwnQuote(quote)
        SyncTrigger.requestSync()
    }

    fun update(quote: UserQuote) {
        apiSource.enqueueUpdateOwnQuote(quote)
        SyncTrigger.requestSync()
    }

    fun remove(quote: UserQuote) {
        ownQuoteDao.delete(quote.id)
        apiSource.enqueueDeleteOwnQuote(quote)
        SyncTrigger.requestSync()
    }

    fun count(): Int = all().size

    fun contains(quote: UserQuote): Boolean = apiService.contains(quote.id) || ownQuoteDao.find(quote.id) != null

    /**
     * distinctBy keeps the first quote for each id, so when both sources hold a quote the API's
     * copy wins.
     */
    private fun all(): List<UserQuote> = (apiService.fetch() + ownQuoteDao.getAll()).distinctBy { it.id }
}
