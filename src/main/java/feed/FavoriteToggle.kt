/*
 * Flips one feed quote's favourite state as a callable object. It then refreshes the favourites
 * state and, when the toggle succeeds, logs an event and updates the widgets.
 */
package feed

import app.analytics.EventLogger
import app.analytics.EventName
import app.quotes.FeedQuote
import app.session.Tracker.SessionLogger
import app.usecase.QuoteFavoriteUseCase
import com.velmerel.managers.WidgetRefresher
import com.velmerel.managers.FavoritesManager

/**
 * Works from feedQuote as it was at construction, so its isFavorite is not re-read after the
 * toggle.
 */
internal class FavoriteToggle(
    private val feedQuote: FeedQuote
) {
    /**
     * With session logging on, the flipped state is recorded first, using isFavorite as captured
     * in feedQuote.
     */
    suspend operator fun invoke() {
        if (SessionLogger.isEnabled()) {
            FavoritesManager.setFavorite(
                feedQuote.quote.id,
                !feedQuote.isFavorite
            )
        }
        // A new use case is made on every call, and its Boolean result decides the follow-up
        // steps.
        val result = QuoteFavoriteUseCase().toggle(feedQuote.quote)
        // Runs whether or not the toggle succeeded; the event and widget refresh happen only on
        // true.
        FavoritesManager.refresh()
        if (result) {
            EventLogger.log(EventName.Favorites)
            WidgetRefresher.refresh()
        }
    }
}
