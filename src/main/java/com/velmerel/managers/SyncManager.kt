/*
 * Enqueues a new one-time SyncPendingOperationsWorker on every call, so several calls queue
 * several runs. ServiceLocator.init must have run.
 */
package com.velmerel.managers

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.velmerel.supabase.worker.SyncPendingOperationsWorker

/** Sends the user's changes to the account, in the background. */
object SyncManager {
    fun sync() {
        WorkManager.getInstance(ServiceLocator.context).enqueue(OneTimeWorkRequestBuilder<SyncPendingOperationsWorker>().build())
    }
}
