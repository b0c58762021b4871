/*
 * Repeats the share-and-finish step for a fixed share type, quote and theme. It reads resultState
 * when invoked, not when constructed, so it passes whatever media the last save stored, which may
 * be null.
 */
package com.velmerel.view.share

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import media.ShareMedia

class RetryShareAction(
    private val resultState: MutableState<ShareMedia?>,
    private val shareType: String,
    private val quote: UserQuote,
    private val activity: ShareFlowActivity,
    private val hostActivity: AppCompatActivity,
    private val theme: Theme
) : () -> Unit {
    override fun invoke() {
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
