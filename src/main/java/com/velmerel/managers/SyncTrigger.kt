/*
 * Drains the pending-operation queue synchronously on the calling thread, sending each operation
 * to syncApi.
 */
package com.velmerel.managers

import app.session.AppDependencies
import repository.PendingOperationRepository
import supabase.SyncApi

/** Sends the user's queued changes to the account. */
object SyncTrigger {
    /** Oldest first; an operation leaves the queue only once the backend has taken it. */
    fun requestSync(syncApi: SyncApi = AppDependencies.syncApi()) {
        val queue = PendingOperationRepository(AppDependencies.database())
        queue.pending().forEach {
            syncApi.apply(it.operationType, it.entityType, it.entityId, it.parametersJson)
            // Removed only after apply returns. If apply throws, the loop stops, and that
            // operation and the later ones stay queued.
            queue.remove(it)
        }
    }
}
