/*
 * Drives the categories screen: TopicsViewModel holds one TopicsState in a StateFlow, the screen
 * renders it, and user actions come back as method calls that replace the state. Navigation and
 * dialogs leave as a TopicsEvent wrapped in Event inside the state; the screen acts on it and
 * calls onEventHandled to clear it. Sections and followed categories are rebuilt by load at
 * construction and on each refresh, while search keeps its own query and results.
 */
package app.topics.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import app.model.CategoryKind
import app.model.TopicSection
import app.ui.components.AppButton
import com.velmerel.R
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryRepository
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Category
import com.velmerel.model.UserQuote
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** A one-shot event carried in the state until the screen reports it handled. */
class Event<T>(val content: T)

/**
 * These are every outcome the screen must act on; send stores only one at a time, so a second send
 * before onEventHandled replaces the first.
 */
sealed class TopicsEvent {
    data object Close : TopicsEvent()
    data class OpenTopicsSelector(val topics: List<Category>) : TopicsEvent()
    data class OpenCategory(val category: Category) : TopicsEvent()
    data class OpenPremium(val request: PremiumRequest) : TopicsEvent()
    data class ShowOpenAppDialog(val appName: String) : TopicsEvent()
    data object OpenMoodTracker : TopicsEvent()
    data object OpenReframeThoughts : TopicsEvent()
    data class OpenSpecialTopic(val kind: CategoryKind) : TopicsEvent()
    data class SearchQuotes(val query: String) : TopicsEvent()
    data class OpenCategoryAction(val categoryId: String) : TopicsEvent()
}

/** What the paywall is opened for. */
data class PremiumRequest(val origin: String, val placement: String? = null, val offer: String? = null)

enum class TopicsMode { Default, Search }

sealed class TopicsLayout {
    data object Linear : TopicsLayout()
    data object Grid : TopicsLayout()
}

data class SearchResult(val query: String = "", val topics: List<Category> = emptyList(), val quotes: List<UserQuote> = emptyList())

data class TopicsState(
    val mode: TopicsMode = TopicsMode.Default,
    val sections: List<TopicSection> = emptyList(),
    val userCategories: List<Category> = emptyList(),
    val searchResult: SearchResult = SearchResult(),
    val event: Event<TopicsEvent>? = null,
)

/** The categories screen: the app's own kinds, every topic, the followed ones, and search. */
open class TopicsViewModel : ViewModel() {
    /**
     * load runs while the view model is being built, so ServiceLocator.context must already be set
     * by then.
     */
    private val _state = MutableStateFlow(load(TopicsState()))
    val state: StateFlow<TopicsState> = _state

    /**
     * Copies the given state, so mode, search results and any pending event survive a reload. With
     * n CategoryKind entries, the first section gets the first four and the second gets the other
     * n−4, which is empty when n ≤ 4.
     */
    private fun load(state: TopicsState): TopicsState {
        val context = ServiceLocator.context
        val own = CategoryKind.entries.map { Category(it.key, context.getString(it.title)) }
        return state.copy(
            sections = listOf(
                TopicSection(context.getString(R.string.topics_own_section), own.take(4)),
                // The list shows at most six entries a section: mood, reframe and the followed topics get their own.
                TopicSection(null, own.drop(4)),
                TopicSection(context.getString(R.string.topics_all_section), CategoryRepository.getAll()),
            ),
            userCategories = CategoryManager.getUserCategories(),
        )
    }

    protected fun send(event: TopicsEvent) = _state.update { it.copy(event = Event(event)) }

    fun refresh() = _state.update { load(it) }

    fun onEventHandled() = _state.update { it.copy(event = null) }

    fun onPremiumPurchased() = refresh()

    fun onCategoryActionCompleted() = refresh()

    fun onOpenAppDialogClosed() = onEventHandled()

    fun openSearch() = _state.update { it.copy(mode = TopicsMode.Search) }

    /** Leaves the search first; from the list, closes the screen. */
    fun back() {
        // Leaving search also drops the query and results, so reopening search starts empty.
        if (_state.value.mode == TopicsMode.Search) {
            _state.update { it.copy(mode = TopicsMode.Default, searchResult = SearchResult()) }
        } else {
            send(TopicsEvent.Close)
        }
    }

    /**
     * A blank query lists no topics but is still passed to QuotesManager.search. Topics match on a
     * case-insensitive substring of the name, so "lo" matches "Love" and "Hello". The lambda may
     * run more than once if the state changes meanwhile, because update retries until its
     * compare-and-set succeeds.
     */
    fun onQueryChanged(query: String) = _state.update { state ->
        val topics = if (query.isBlank()) emptyList() else CategoryRepository.getAll().filter { it.name.contains(query, ignoreCase = true) }
        state.copy(searchResult = SearchResult(query, topics, QuotesManager.search(query)))
    }

    open fun onSearch(query: String) = onQueryChanged(query)

    /** A premium category sends a free user to the paywall; the app's own kinds open their screens. */
    open fun onCategoryClick(category: Category, isNew: Boolean) {
        // The paywall check comes first, so a free user never reaches a premium category's own
        // screen.
        if (category.isPremium && !SettingsManager.isPremiumUser()) {
            send(TopicsEvent.OpenPremium(PremiumRequest("Categories Screen")))
            return
        }
        send(
            when (val kind = CategoryKind.of(category)) {
                // When the category has no CategoryKind, it opens as an ordinary category screen.
                null -> TopicsEvent.OpenCategory(category)
                CategoryKind.Mood -> TopicsEvent.OpenMoodTracker
                CategoryKind.ReframeThougts -> TopicsEvent.OpenReframeThoughts
                // Passes the followed categories as they were at the last load or refresh.
                CategoryKind.Topics -> TopicsEvent.OpenTopicsSelector(_state.value.userCategories)
                else -> TopicsEvent.OpenSpecialTopic(kind)
            }
        )
    }

    fun onUnlockClicked() = send(TopicsEvent.OpenPremium(PremiumRequest("Categories Screen")))

    /**
     * Hands on the current search query, which is empty when nothing has been typed.
     */
    fun onQuotesClick() = send(TopicsEvent.SearchQuotes(_state.value.searchResult.query))
}

/** The top of the categories list: for a free user, the way to unlock every category. */
@Composable
fun TopicsHeader(onUnlockClicked: () -> Unit) {
    // Premium status is read when the header composes.
    if (!SettingsManager.isPremiumUser()) {
        AppButton(stringResource(R.string.topics_unlock_all), Modifier.fillMaxWidth(), onUnlockClicked)
    } else {
        Text(stringResource(R.string.categories))
    }
}
