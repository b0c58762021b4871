/*
 * Copies read quotes from preferences to the remote store, skipping ids the remote already holds
 * as read.
 */
package sync

import com.velmerel.managers.QuoteActionsManager
import stores.LocalQuoteStore
import stores.RemoteQuoteStore

/** Pushes the locally read quotes the backend does not hold yet. */
class SyncWorker(private val local: LocalQuoteStore, private val remote: RemoteQuoteStore) {
    fun run() {
        // Int.MAX_VALUE makes takeLast keep every read row, so known covers all remote reads.
        val known = remote.fetchRead(Int.MAX_VALUE).map { it.id }.toSet()
        local.getAll().filter { it.id !in known }
            .forEach { remote.register(it, QuoteActionsManager.QuoteActionType.Read) }
    }
}
