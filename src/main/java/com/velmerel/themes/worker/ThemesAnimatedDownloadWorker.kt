/*
 * Downloads video backgrounds for animated themes that are not yet stored on the device. Themes
 * come from ThemeManager and are filtered to the video type. Each missing video is fetched by
 * fully collecting its download flow, one theme at a time.
 */
package com.velmerel.themes.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.ThemeManager
import com.velmerel.model.BackgroundType
import kotlinx.coroutines.flow.collect
import utils.AppLogger
import utils.VideoUriProvider

class ThemesAnimatedDownloadWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val animatedThemes = ThemeManager.getThemes()
            .filter { theme -> theme.backgroundTheme?.type == BackgroundType.video }
        // Because collect waits for each flow, the downloads happen one after another, never in
        // parallel.
        animatedThemes.forEach {
            if (!VideoUriProvider.isDownloaded(it, applicationContext)) {
                AppLogger.log("ThemesAnimatedDownloadWorker", "Start download -> ${it.name}")
                ThemeManager.downloadVideo(it).collect()
            } else {
                AppLogger.log("ThemesAnimatedDownloadWorker", "Theme already downloaded -> ${it.name}")
            }
        }
        return Result.success()
    }
}
