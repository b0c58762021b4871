/*
 * Runs one remote theme fetch through the datasource registered in the service locator. The
 * "origin" input is passed along, and any error becomes a failed result.
 */
package com.velmerel.themes.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.ServiceLocator
import com.velmerel.themes.RemoteThemesDatasource

class ThemesResourceWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * When the caller gives no "origin" input, "themes" is used.
     */
    private val origin = inputData.getString("origin") ?: "themes"

    override suspend fun doWork(): Result {
        val locator = ServiceLocator.getDependencies()
        // A missing entry makes this cast fail. Because it sits outside the try, that exception
        // leaves doWork instead of becoming Result.failure().
        val datasource = locator[RemoteThemesDatasource::class]?.value as RemoteThemesDatasource
        return try {
            datasource.fetchThemes(origin = origin)
            Result.success()
        } catch (e: Throwable) {
            Result.failure()
        }
    }
}
