package com.velmerel.view.share

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.velmerel.managers.ShareManager
import com.velmerel.model.UserQuote

/** Shares the quote (origin defaults to "Popup"), then closes the share flow. */
internal class ShareQuoteScreen(
    private val quote: UserQuote,
    private val origin: String?,
    private val activity: ShareFlowActivity,
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Read during composition because a CompositionLocal cannot be read inside the effect's
        // coroutine.
        val context: Context = LocalContext.current
        // Keyed on Unit, so the share runs once per entry into composition, not on every
        // recomposition.
        LaunchedEffect(
            Unit) {
            // A null origin becomes "Popup"; an empty string is passed through unchanged. The
            // activity finishes only after share returns.
            ShareManager.share(context, quote, origin ?: "Popup")
            activity.finish()
        }
    }
}
