/*
 * Deletes leftover custom-image background files. It takes the current theme and each widget's
 * theme and keeps the ones with a custom image. It passes their background files, together with
 * the custom-themes directory, to ThemeFileStore.cleanup.
 */
package com.velmerel.themes.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.velmerel.managers.BackgroundRenderer
import com.velmerel.managers.ThemeFileStore
import com.velmerel.managers.ThemeManager
import com.velmerel.managers.WidgetManager as WidgetsManager
import com.velmerel.model.Theme

class CustomThemesCleanerWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val themes = listOf(ThemeManager.getCurrentTheme())
        val widgetsThemes = WidgetsManager.getWidgets().map { it.theme }
        val customThemes = (themes + widgetsThemes).filter(Theme::isCustomImage)
        val files = customThemes.map { BackgroundRenderer.getBackgroundFile(it, true) }
        ThemeFileStore.cleanup(ThemeFileStore.CustomThemesDir.getDir(applicationContext), *files.toTypedArray())
        // The worker reports success whenever cleanup returns; any exception thrown above
        // propagates out of doWork instead.
        return Result.success()
    }
}
