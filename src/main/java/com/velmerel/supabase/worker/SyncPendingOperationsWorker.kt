/*
 * A one-off WorkManager job that only asks SyncTrigger for a sync and then reports success.
 * enqueue files it under one unique name with REPLACE, so a new request cancels any pending or
 * running one and only the latest stays.
 */
package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SyncTrigger

/** Sends the queued operations to the signed-in account. */
class SyncPendingOperationsWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        SyncTrigger.requestSync()
        return Result.success()
    }

    companion object {
        fun enqueue() {
            WorkManager.getInstance(ServiceLocator.context).enqueueUniqueWork(
                "SyncPendingOperations", ExistingWorkPolicy.REPLACE, OneTimeWorkRequestBuilder<SyncPendingOperationsWorker>().build()
            )
        }
    }
}
