package remote

import app.sync.PendingOperationEnqueuer
import com.velmerel.managers.SyncTrigger
import com.velmerel.model.UserQuote
import supabase.OwnQuotesApi

/** Own quotes of the signed-in account: changes are queued for the account and sent at once; reads ask the account. */
class RemoteRepository(private val apiService: OwnQuotesApi, private val apiSource: PendingOperationEnqueuer) {

    suspend fun fetch(): List<UserQuote> = apiService.fetch()

    fun add(quote: UserQuote) {
        apiSource.enqueueCreateOwnQuote(quote)
        SyncTrigger.requestSync()
    }

    fun update(quote: UserQuote) {
        apiSource.enqueueUpdateOwnQuote(quote)
        SyncTrigger.requestSync()
    }

    fun remove(quote: UserQuote) {
        apiSource.enqueueDeleteOwnQuote(quote)
        SyncTrigger.requestSync()
    }

    fun count(): Int = apiService.count()

    fun contains(quote: UserQuote): Boolean = apiService.contains(quote.id)
}
