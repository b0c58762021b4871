package com.velmerel.themes.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * Theme work run at the app's start: the catalogue is refreshed, then its thumbnails, image
 * backgrounds and animated themes are downloaded; custom-theme images no theme uses are deleted.
 */
object ThemeWorkers {
    fun enqueue(context: Context) {
        val workManager = WorkManager.getInstance(context)
        // With KEEP, a call made while the "themes-refresh" chain is still pending or running adds
        // nothing. The three download workers start only after ThemesResourceWorker succeeds, and
        // they may run side by side.
        workManager.beginUniqueWork("themes-refresh", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(ThemesResourceWorker::class.java))
            .then(listOf(ThemeDownloadPreviewWorker::class.java, ThemeBackgroundWorker::class.java, ThemesAnimatedDownloadWorker::class.java).map { OneTimeWorkRequest.from(it) })
            .enqueue()
        // The cleaner has its own unique name, so it runs independently of the refresh chain.
        workManager.enqueueUniqueWork("custom-themes-cleaner", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(CustomThemesCleanerWorker::class.java))
    }
}
