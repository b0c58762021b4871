/*
 * Renders the quote as a still image and sets it as wallpaper of the requested kind, then finishes
 * the activity whether or not the render succeeded.
 */
package com.velmerel.view.share

import android.content.Context
import com.velmerel.managers.AppLanguage
import com.velmerel.managers.ShareActions
import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import sharing.ShareSaveParams
import sharing.ShareSaveWork
import utils.AppLogger
import utils.screenSize

class ShareSaveCoroutine(
    private val context: Context,
    private val activity: ShareFlowActivity,
    private val quote: UserQuote,
    private val theme: Theme,
    private val option: String
) {
    suspend fun run() {
        // Wallpapers are always rendered as a still image
        val imageStrategy = ShareSaveWork.forBackground(BackgroundType.image)
        // The fourth flag is true for English or for an untranslated language; for example, a
        // translated non-English language gives false.
        val params = ShareSaveParams(
            activity.screenSize(),
            quote,
            theme,
            AppLanguage.isEnglish() || AppLanguage.isTranslated().not(),
        )
        val result = imageStrategy.save(context, params)
        result.onSuccess { ShareActions.setAsWallpaper(context, option, it) }
        AppLogger.logFailure(result)
        // Finishing here ends the whole share flow after any wallpaper attempt, whether it
        // succeeded or failed.
        activity.finish()
    }
}
