/*
 * Renders the quote with its theme as share media, stores the result in resultState, then either
 * takes the Instagram path or shares and finishes. loadingState is raised only while a video
 * background renders. For Instagram, instagramState is set to true so an observer of that state
 * can continue the flow.
 */
package com.velmerel.view.share

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import com.velmerel.managers.ShareActions
import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import media.ShareMedia
import sharing.ShareSaveParams
import sharing.ShareSaveWork
import utils.AppLogger
import utils.screenSize

class ShareCoroutine(
    private val theme: Theme,
    private val context: Context,
    private val activity: ShareFlowActivity,
    private val quote: UserQuote,
    private val includeWatermark: Boolean,
    private val shareType: String,
    private val loadingState: MutableState<Boolean>,
    private val resultState: MutableState<ShareMedia?>,
    private val instagramState: MutableState<Boolean>,
    private val hostActivity: AppCompatActivity
) {
    suspend fun run() {
        // Only video backgrounds show the loading state while rendering
        loadingState.value = theme.backgroundType == BackgroundType.video

        val strategy = ShareSaveWork.forBackground(theme.backgroundType)
        val params = ShareSaveParams(activity.screenSize(), quote, theme, includeWatermark)
        // A failed save is logged and leaves resultState null, and that null is then passed on as
        // the media.
        val result = strategy.save(context, params)
        resultState.value = AppLogger.logFailure(result).getOrNull()

        loadingState.value = false

        // Example: shareType "Instagram" stops here with instagramState true and the activity
        // still open; any other type shares and finishes at once.
        if (shareType == "Instagram") {
            ShareActions.prepareInstagramShare(context)
            instagramState.value = true
        } else {
            ShareFlowPopupComposable.shareQuoteAndFinish(
                shareType,
                quote,
                activity,
                hostActivity,
                theme,
                resultState.value
            )
        }
    }
}
