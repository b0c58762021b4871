/*
 * Models feed pages and draws the action column for each quote. QuotePageState ties a quote's
 * details to its theme. The MiniMainState helpers find the page the pager is on and either turn it
 * into a UserQuote or choose a text colour for its background. QuoteActions lays out five labelled
 * buttons tinted with the theme's quote text colour.
 */
package feed

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R
import components.LabelledIconButton
import components.quoteTextColor
import components.themeBackgroundColor
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.view.topics.MiniMainState

/** A quote on a feed page and what the user did with it. */
data class QuoteDetails(val id: String, val text: String, val isFavorite: Boolean, val isInCollection: Boolean)

/** One page of the feed: the quote, the theme it is drawn on, and whether it draws its own background. */
data class QuotePageState(val details: QuoteDetails, val theme: Theme, val showsBackground: Boolean)

/**
 * Only id and text carry over, and the favourite and collection flags are dropped.
 */
fun QuotePageState.toUserQuote(): UserQuote = UserQuote(details.id, details.text)

/**
 * coerceIn clamps a page past the end, so page 5 with three pages gives index 2. An empty pages
 * list makes coerceIn throw, because 0..-1 is an empty range.
 */
fun MiniMainState.currentPageState(pagerState: PagerState): QuotePageState = pages[pagerState.currentPage.coerceIn(pages.indices)]

fun MiniMainState.currentUserQuote(pagerState: PagerState): UserQuote = currentPageState(pagerState).toUserQuote()

/** The text colour on the current page's background: dark on light themes, light on dark ones. */
fun MiniMainState.currentTextColor(pagerState: PagerState, context: Context): Color =
    if (themeBackgroundColor(currentPageState(pagerState).theme).luminance() < 0.5f) Color.White else Color.Black

/** The actions under a quote: favourite, collection, share, read aloud and information. */
@Composable
fun QuoteActions(
    state: QuotePageState,
    onFavorite: () -> Unit,
    onCollection: () -> Unit,
    onShare: () -> Unit,
    onSound: () -> Unit,
    onInformation: () -> Unit
) {
    // The Box fills the page and pins the column to the bottom-right corner, 16 dp in from the
    // edges.
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomEnd) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // All buttons share one tint taken from the theme, so the icons match the quote text.
            val tint = quoteTextColor(state.theme)
            // The label follows the state it is given, so an existing favourite offers removal.
            // The state changes only when the caller passes a new one after onFavorite.
            val favorite = if (state.details.isFavorite) R.string.feed_action_unfavorite else R.string.feed_action_favorite
            ActionButton(favoriteIcon(state.details.isFavorite), stringResource(favorite), tint, onFavorite)
            ActionButton(R.drawable.ic_collection, stringResource(R.string.feed_action_collection), tint, onCollection)
            ActionButton(R.drawable.ic_share, stringResource(R.string.feed_action_share), tint, onShare)
            ActionButton(R.drawable.ic_sound, stringResource(R.string.feed_action_sound), tint, onSound)
            ActionButton(R.drawable.ic_info, stringResource(R.string.feed_action_info), tint, onInformation)
        }
    }
}

/** The favourite button's icon: the added mark for a favourite, else the plain one. */
fun favoriteIcon(isFavorite: Boolean): Int = if (isFavorite) R.drawable.favorite_added else R.drawable.ic_favorites

/**
 * Passes the arguments to LabelledIconButton in the same order, so every action is drawn the same
 * way.
 */
@Composable
private fun ActionButton(icon: Int, label: String, tint: Color, onClick: () -> Unit) = LabelledIconButton(icon, label, tint, onClick)
