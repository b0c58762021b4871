/*
 * Three steps of the share popup: finding a quote's author and building the encyclopedia search
 * for them, logging that a quote was saved, and recording a report or a dislike. Each step works
 * on the UserQuote it is given and keeps no state between calls, so they can run in any order.
 */
package usecase

import android.net.Uri
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.QuoteActionsManager
import com.velmerel.model.ShareAction
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote

/** The page to open about a quote's author, and whether an author was found in the quote. */
data class AuthorPage(val url: String, val hasAuthor: Boolean?)

/** Finds the author written after the quote ("… - Name" or "… — Name") and builds the encyclopedia search for them. */
class AuthorFetcher {
    suspend fun fetchAuthor(quote: UserQuote): AuthorPage {
        // The share text is split at every listed separator and the last piece is kept. "Stay calm
        // - Author" gives "Author". With no separator there is only one piece, so the author is
        // null and the search falls back to the whole text.
        val author = quote.toShareFormat().split(" - ", " — ", "—", " ~ ").takeIf { it.size > 1 }?.last()?.trim()?.takeIf { it.isNotEmpty() }
        return AuthorPage("https://en.wikipedia.org/w/index.php?search=" + Uri.encode(author ?: quote.toShareFormat()), author != null)
    }
}

/** Logs that a quote was taken from the share popup. */
class QuoteSaveLogger {
    fun logQuoteSaved(quote: UserQuote, text: String) =
        AnalyticsManager.logEvent("Quote Saved", "Quote Id" to quote.id, "Origin" to text)
}

/** Stores a report or a dislike of the quote: a dislike joins the quote actions, both are logged. */
class ShareSaver(private val action: ShareAction) {
    suspend fun save(quote: UserQuote, theme: Theme, text: String, origin: String) {
        if (action == ShareAction.Dislike) {
            QuoteActionsManager.registerQuoteInBackground(quote, QuoteActionsManager.QuoteActionType.Dislike)
        }
        AnalyticsManager.logEvent(
            "Quote ${action.name}", "Quote Id" to quote.id, "Quote" to quote.quote, "Theme" to theme.name, "Category" to text, "Origin" to origin
        )
    }
}
