package com.velmerel.view.share

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ScreenHelpers
import com.velmerel.model.UserQuote
import usecase.AuthorFetcher
import util.BooleanText
import util.EventParams

/** Fetches the author's page, opens it, logs the event and closes the share flow. */
internal class AboutAuthorScreen(
    private val quote: UserQuote,
    private val activity: ShareFlowActivity,
    private val origin: String,
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        LaunchedEffect(
            Unit) {
            // The URL is both opened and logged. hasAuthor is logged only through
            // BooleanText.toLabel.
            val result = AuthorFetcher().fetchAuthor(quote)
            // The activity is the context for opening the page. Finishing comes last, so it is
            // still alive here.
            ScreenHelpers.openUrl(activity, result.url)
            // Tracked after the page is opened, using the same fetched result. Origin is the value
            // given to this screen, logged unchanged.
            AnalyticsManager.trackEvent(
                " About this author",
                EventParams.from(
                    mapOf(
                        "URL" to result.url,
                        "Author" to BooleanText.toLabel(result.hasAuthor),
                        "Origin" to origin,
                    )
                )
            )
            // Closes the flow only after the fetch, the open and the tracking have all returned.
            activity.finish()
        }
    }
}
