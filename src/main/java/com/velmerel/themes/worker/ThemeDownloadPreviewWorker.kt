/*
 * Downloads thumbnails for image-background themes from the repository. For each theme it resolves
 * the thumbnail through ThemeCache. Only themes whose thumbnail resolves to a Remote resource get
 * a download.
 */
package com.velmerel.themes.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import cache.ThemeCache
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemeManager
import com.velmerel.model.BackgroundType
import com.velmerel.themes.BackgroundResource
import kotlinx.coroutines.flow.collect
import utils.AppLogger

class ThemeDownloadPreviewWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    private val themeRepository = ServiceLocator.getThemeRepository()

    override suspend fun doWork(): Result {
        val backgrounds = themeRepository.getThemes()
            .asSequence()
            .filter { theme -> theme.backgroundTheme?.type == BackgroundType.image }
            .toList()

        // The downloads run one after another: collect suspends until each thumbnail flow
        // completes before the next theme starts.
        backgrounds.forEach {
            val resource = ThemeCache.getInstance(applicationContext).resolveThumbnail(it)
            // Any other resource kind is left alone, so themes whose thumbnail is already
            // available elsewhere are skipped.
            if (resource is BackgroundResource.Remote) {
                AppLogger.log("ThemeDownloadPreviewWorker", "Start thumbnail download -> ${it.name} -> ${resource.url}")
                ThemeManager.downloadThumbnail(resource.url, it).collect()
            }
        }
        // Success is returned when the loop ends; an exception from a flow propagates out of
        // doWork.
        return Result.success()
    }
}
