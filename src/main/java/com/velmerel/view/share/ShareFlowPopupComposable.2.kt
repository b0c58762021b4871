package com.velmerel.view.share

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.velmerel.managers.AppLanguage
import com.velmerel.managers.ShareActions
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import media.ShareMedia

object ShareFlowPopupComposable {

    /**
     * LaunchedEffect is keyed on shareType. Recomposition does not restart the save; only a
     * different share type does.
     */
    @Composable
    fun Content(
        theme: Theme,
        activity: ShareFlowActivity,
        quote: UserQuote,
        shareType: String
    ) {
        val context = LocalContext.current
        // This cast throws if the composable is hosted outside an AppCompatActivity.
        val hostActivity = context as AppCompatActivity
        val loadingState = remember { mutableStateOf(false) }
        val resultState = remember { mutableStateOf<ShareMedia?>(null) }
        val instagramState = remember { mutableStateOf(false) }
        // The watermark is included for English or untranslated languages.
        val includeWatermark = AppLanguage.isEnglish() || !AppLanguage.isTranslated()

        LaunchedEffect(shareType) {
            ShareCoroutine(
                theme,
                context,
                activity,
                quote,
                includeWatermark,
                shareType,
                loadingState,
                resultState,
                instagramState,
                hostActivity
            ).run()
        }

        // Pending shows the loading or Instagram state. Retry shares whatever media the save
        // stored.
        Pending(
            theme,
            loadingState.value,
            instagramState.value,
            FinishAction(activity),
            RetryShareAction(resultState, shareType, quote, activity, hostActivity, theme)
        )
    }

    /**
     * Null media skips sharing, but the activity still finishes.
     */
    fun shareQuoteAndFinish(
        shareType: String,
        quote: UserQuote,
        activity: ShareFlowActivity,
        hostActivity: AppCompatActivity,
        theme: Theme,
        media: ShareMedia?
    ) {
        if (media != null) {
            ShareActions.shareMedia(hostActivity, shareType, quote, theme, media)
        }
        activity.finish()
    }
}
