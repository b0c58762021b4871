package com.velmerel.view.topics

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.Alignment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.quotes.FeedQuote
import app.session.AppDependencies
import app.utils.Extras
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.CategoryRepository
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Category
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import feed.QuoteDetails
import feed.QuotePageState
import feed.FavoriteToggle
import feed.toUserQuote
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Handed out once: consume() returns it the first time, null after. */
class OneShot<T>(private var value: T?) {
    fun consume(): T? = value.also { value = null }
}

sealed class MiniMainEvent {
    data class OpenCollections(val quote: UserQuote) : MiniMainEvent()
    data class ShowMessage(val message: String) : MiniMainEvent()
    data class ShareScreenshot(val image: Bitmap, val text: String, val theme: Theme) : MiniMainEvent()
    data class ShowError(val message: String) : MiniMainEvent()
}

data class MiniMainState(
    val pages: List<QuotePageState> = emptyList(),
    val event: OneShot<MiniMainEvent>? = null,
    val theme: Theme,
    val header: String = "",
    val isLoading: Boolean = true,
)

/** A theme named "random" draws each quote on its own background. */
val Theme.isRandom: Boolean get() = id == "random"

/** The theme's text alignment as the layout's horizontal alignment. */
fun com.velmerel.model.Alignment.toAlignment(): Alignment.Horizontal = when (this) {
    com.velmerel.model.Alignment.left -> Alignment.Start
    com.velmerel.model.Alignment.right -> Alignment.End
    else -> Alignment.CenterHorizontally
}

/** The stored text as it is drawn: without its markup. */
fun UserQuote.toRenderQuoteFormat(): String = quote.replace(Regex("<[^>]*>"), "").trim()

/** The feed of one category (Extras.CATEGORY), or without one the home's (the followed categories): its quotes on the current theme. */
class MiniMainViewModel(handle: SavedStateHandle) : ViewModel() {
    private val isHome = !handle.contains(Extras.CATEGORY)
    val category: Category = handle.get<Category>(Extras.CATEGORY) ?: CategoryRepository.getDefaultCategory()
    private val _uiState = MutableStateFlow(MiniMainState(theme = ThemeManager.getCurrentTheme(), header = category.name))
    val uiState: StateFlow<MiniMainState> = _uiState
    private var currentIndex = 0

    init {
        reload()
    }

    /** Reads the theme and the quotes again; a quote picked in the search comes first. */
    fun reload() {
        val theme = ThemeManager.getCurrentTheme()
        val selected = QuotesManager.takeSelectedQuote()
        val quotes = listOfNotNull(selected) + (if (isHome) QuotesManager.followedQuotes() else QuotesManager.quotesFor(category)).filter { it.id != selected?.id }
        _uiState.update { it.copy(theme = theme, pages = quotes.map { quote -> page(quote, theme) }, isLoading = false) }
    }

    private fun page(quote: UserQuote, theme: Theme): QuotePageState {
        val db = AppDependencies.database()
        val inCollection = db.collectionDao().getAll().any { quote.id in db.quoteCollectionDao().quoteIds(it.id) }
        return QuotePageState(QuoteDetails(quote.id, quote.quote, FavoritesManager.isFavorite(quote), inCollection), theme, theme.isRandom)
    }

    private fun send(event: MiniMainEvent) = _uiState.update { it.copy(event = OneShot(event)) }

    fun clearEvent() = _uiState.update { it.copy(event = null) }

    fun onPageChanged(index: Int) {
        currentIndex = index
    }

    fun onPageSelected(page: QuotePageState) = AnalyticsManager.logEvent("Category Mini Main - Quote Viewed", mapOf("Category" to category.id))

    fun onLastPage(page: QuotePageState) = AnalyticsManager.logEvent("Category Mini Main - Last Quote Viewed", mapOf("Category" to category.id))

    fun onAutoPlay() = AnalyticsManager.logEvent("Category Mini Main - Auto Play", mapOf("Category" to category.id))

    /** Favourites the page's quote or takes it out, through the feed's favourite toggle. */
    fun toggleFavorite(page: QuotePageState) {
        viewModelScope.launch {
            FavoriteToggle(FeedQuote(page.toUserQuote(), page.details.isFavorite)).invoke()
            val isFavorite = FavoritesManager.isFavorite(page.toUserQuote())
            _uiState.update { state ->
                state.copy(pages = state.pages.map { if (it.details.id == page.details.id) it.copy(details = it.details.copy(isFavorite = isFavorite)) else it })
            }
        }
    }

    fun onCollectionClick(page: QuotePageState) = send(MiniMainEvent.OpenCollections(page.toUserQuote()))

    fun onCategoryClick() = send(MiniMainEvent.ShowMessage(category.name))

    /** The screen as it is now, handed on to be shared with the quote's text. */
    fun onScreenshot(activity: Activity, page: QuotePageState) {
        val view = activity.window.decorView
        if (view.width == 0 || view.height == 0) return
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(image))
        send(MiniMainEvent.ShareScreenshot(image, page.toUserQuote().toRenderQuoteFormat(), page.theme))
    }
}
