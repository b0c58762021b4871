package com.velmerel.view.share

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import audio.QuoteReader
import com.velmerel.model.UserQuote
import usecase.QuoteSaveLogger

/** Records the saved quote, plays its voice as the home's read aloud does, then closes the share flow. */
internal class SaveQuoteScreen(
    private val quote: UserQuote,
    private val origin: String,
    private val activity: ShareFlowActivity,
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keyed on Unit, so it starts once when this destination enters composition and
        // recomposition does not restart it. The quote is logged a single time.
        LaunchedEffect(

            Unit) {
            QuoteSaveLogger().logQuoteSaved(quote, origin)
            QuoteReader().read(quote)
            // Runs only after logQuoteSaved returns, so the activity stays alive while the log
            // call is made.
            activity.finish()
        }
    }
}
