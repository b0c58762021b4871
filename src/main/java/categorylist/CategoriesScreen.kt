/*
 * Routes the categories hub's taps and searches out to its host. The view model overrides the
 * topics model's category click and search, and publishes a CategorySource or a query string in
 * request. The composable watches request, hands the value to onCategoryClick or onSearchTerm,
 * then resets it to null.
 */
package categorylist

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.model.CategoryKind
import app.topics.ui.TopicsScreen
import app.topics.ui.TopicsViewModel
import app.utils.Extras
import com.velmerel.managers.QuotesManager
import com.velmerel.model.Category
import kotlinx.coroutines.flow.MutableStateFlow

/** The user's own content sources, as the categories hub names them. */
enum class CategorySource { Own, Favorites, Collections, ReframingThoughts }

/** The categories screen's model; an empty source of the user's own, or a typed search, goes to the hub. */
class CategoriesViewModel : TopicsViewModel() {
    /**
     * Holds a CategorySource, a String query, or null when nothing is pending.
     */
    val request = MutableStateFlow<Any?>(null)

    override fun onCategoryClick(category: Category, isNew: Boolean) {
        val source = when (CategoryKind.of(category)) {
            CategoryKind.Own -> CategorySource.Own
            CategoryKind.Favorites -> CategorySource.Favorites
            CategoryKind.Collections -> CategorySource.Collections
            else -> null
        }
        // Only an empty Own, Favorites or Collections category goes to the host; other kinds, and
        // non-empty ones, open through the topics model as usual.
        if (source != null && QuotesManager.quotesFor(category).isEmpty()) request.value = source else super.onCategoryClick(category, isNew)
    }

    override fun onSearch(query: String) {
        super.onSearch(query)
        request.value = query
    }
}

/** The categories and sources hub: the topics screen, with its sources and search handed to the host. */
@Composable
fun CategoriesScreen(
    viewModel: CategoriesViewModel,
    onClose: () -> Unit,
    onSetResult: (Intent) -> Unit,
    onCategoryClick: (CategorySource) -> Unit,
    onSearchTerm: (String) -> Unit,
    onSearchResult: (String) -> Unit,
) {
    val request by viewModel.request.collectAsState()
    LaunchedEffect(request) {
        when (val current = request) {
            is CategorySource -> onCategoryClick(current)
            is String -> onSearchTerm(current)
        }
        // A StateFlow does not emit a value equal to its current one, so clearing lets a repeated
        // tap or query change the flow again and restart this effect.
        viewModel.request.value = null
    }
    TopicsScreen(
        viewModel = viewModel,
        onNavigationClick = onClose,
        onResult = { onSetResult(Intent().putExtra(Extras.CATEGORY, it)) },
        onEmpty = { name -> CategorySource.entries.firstOrNull { it.name == name }?.let(onCategoryClick) },
        onOpenAppClicked = {},
        onQuotesSearchClicked = onSearchResult,
    )
}
