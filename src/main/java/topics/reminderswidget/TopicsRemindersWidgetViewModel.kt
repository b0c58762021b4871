/*
 * Keeps the chosen category ids in a private set and rebuilds the whole state from it after every
 * change. The state holds three own-content entries, then one section of every topic, each marked
 * by set membership. Taps are checked first for premium access and, for own content, for
 * emptiness. A refused tap produces a one-shot effect that the screen clears with consumeEffect.
 * Search filters only the topics list and never changes the selection.
 */
package topics.reminderswidget

import androidx.lifecycle.ViewModel
import app.model.CategoryKind
import com.velmerel.R
import com.velmerel.managers.CategoryRepository
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Category
import com.velmerel.model.Section
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** A one-shot request to the screen: "empty_collection", "empty_favorites", "empty_own" or "require_premium". */
data class MixEffect(val type: String)

data class CategoryMixState(
    val categories: List<Category> = emptyList(),
    val sections: List<Section> = emptyList(),
    val isSearching: Boolean = false,
    val searchText: String = "",
    val effect: MixEffect? = null,
) {
    /**
     * Only editable categories count. With none editable, all over an empty list is true, so the
     * state reads as all selected.
     */
    val isAllSelected: Boolean get() = (categories + sections.flatMap { it.categories }).filter { it.isEditable }.all { it.isSelected }
}

/** Picks a mix of categories: the user's own content on top, then every topic; premium ones need premium. */
open class TopicsRemindersWidgetViewModel(selected: List<Category> = emptyList()) : ViewModel() {
    /**
     * Seeded from the categories passed in; duplicate ids collapse into the set.
     */
    private val selectedIds = selected.map { it.id }.toMutableSet()
    private val _state = MutableStateFlow(CategoryMixState())
    val state: StateFlow<CategoryMixState> = _state

    init {
        // Runs after selectedIds and _state are set, because initialisers run in declaration
        // order.
        rebuild()
    }

    /**
     * Rebuilt on each call, with titles taken from the context's strings and ids from the kinds'
     * keys.
     */
    private fun own(): List<Category> = listOf(CategoryKind.Own, CategoryKind.Favorites, CategoryKind.Collections)
        .map { Category(it.key, ServiceLocator.context.getString(it.title)) }

    /**
     * Premium status is read on every check, so it reflects purchases made while the screen is
     * open.
     */
    private fun selectable(category: Category) = category.isEditable && (category.isFree || SettingsManager.isPremiumUser())

    private fun rebuild() = _state.update { state ->
        val mark = { c: Category -> c.copy(isSelected = c.id in selectedIds) }
        // While searching with "sun", only topics whose name contains "sun" in any case remain. An
        // empty search text, or not searching, keeps every topic.
        val topics = CategoryRepository.getAll().filter { !state.isSearching || it.name.contains(state.searchText, ignoreCase = true) }
        // The own entries are never filtered by search, and all topics sit in a single section.
        state.copy(categories = own().map(mark), sections = listOf(Section(ServiceLocator.context.getString(R.string.topics_all_section), topics.map(mark))))
    }

    private fun effect(type: String) = _state.update { it.copy(effect = MixEffect(type)) }

    fun onSelect(category: Category) {
        // A null kind means the category is not own content, so the emptiness check is skipped.
        val kind = CategoryKind.of(category)
        when {
            // Premium is checked first, so a locked category is refused even when it is already
            // selected.
            !selectable(category) -> effect("require_premium")
            // The emptiness check applies only when adding an id, never when removing one.
            category.id !in selectedIds && kind != null && QuotesManager.quotesFor(category).isEmpty() -> effect(
                when (kind) {
                    CategoryKind.Collections -> "empty_collection"
                    CategoryKind.Favorites -> "empty_favorites"
                    else -> "empty_own"
                }
            )
            else -> {
                // remove returns false when the id was absent, so this one line toggles the id:
                // present ids are removed and absent ones added.
                if (!selectedIds.remove(category.id)) selectedIds += category.id
                rebuild()
            }
        }
    }

    fun selectAll(section: Section) {
        // Only adds ids and never deselects; premium categories are skipped for free users.
        selectedIds += section.categories.filter(::selectable).map { it.id }
        rebuild()
    }

    fun onSelectAll() {
        // Toggles on isAllSelected: it either clears every id, own entries included, or adds every
        // selectable topic. Own entries are never added here.
        if (_state.value.isAllSelected) selectedIds.clear() else selectedIds += CategoryRepository.getAll().filter(::selectable).map { it.id }
        rebuild()
    }

    /**
     * Order follows the own entries, then repository order, not the order of picking. Ids not
     * found there are left out.
     */
    fun selectedCategories(): List<Category> = (own() + CategoryRepository.getAll()).filter { it.id in selectedIds }

    fun onSearch() {
        // The flag is set first because rebuild reads isSearching and searchText from the current
        // state.
        _state.update { it.copy(isSearching = true) }
        rebuild()
    }

    fun search(text: String) {
        _state.update { it.copy(searchText = text) }
        rebuild()
    }

    fun closeSearch() {
        // Clearing both fields makes the next rebuild show every topic again.
        _state.update { it.copy(isSearching = false, searchText = "") }
        rebuild()
    }

    /**
     * The screen calls this after acting on an effect, so the same effect is not shown twice.
     */
    fun consumeEffect() = _state.update { it.copy(effect = null) }
}
