package com.velmerel.view.share

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import com.velmerel.model.UserQuote
import usecase.QuoteSaveLogger

/** Records the saved quote, then closes the share flow. */
internal class SaveQuoteScreen(
    private val quote: UserQuote,
    private val text: String,
    private val activity: ShareFlowActivity,
) :
    @Composable (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        // The start and end markers must stay paired around the body. The effect below is only
        // registered here; its work runs later, outside the traced section.
        if (isTraceInProgress()) {
            traceEventStart(
                -873986241,
                p4,
                -1,
                "com.velmerel.view.share.ShareFlowActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShareFlowActivity.kt:250)"
            )
        }
        // Keyed on Unit, so it starts once when this destination enters composition and
        // recomposition does not restart it. The quote is logged a single time.
        LaunchedEffect(

            Unit) {
            QuoteSaveLogger().logQuoteSaved(quote, text)
            // Runs only after logQuoteSaved returns, so the activity stays alive while the log
            // call is made.
            activity.finish()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
