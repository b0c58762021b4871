/*
 * Renders a Compose screen for choosing categories, grouped by section, with a search mode,
 * select-all controls and a save action. TopicsRemindersWidgetScreen collects the ViewModel's
 * state and turns its one-shot effects into navigation callbacks. It also wraps each user action
 * as a lambda that calls the ViewModel, and passes these to CategoryMixScreenContent. That content
 * crossfades both its top bar and its body between a search layout and a sectioned layout, and
 * both layouts read the same CategoryMixState. Chips only report clicks upward and show each
 * category's isSelected flag, so selection changes appear only after the ViewModel publishes a new
 * state.
 */
package topics.reminderswidget

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmerel.R.drawable as Drawables
import com.velmerel.R.string as Strings
import app.tables.ActionLabelButton
import app.tables.DormeroChip
import app.tables.ExitButton
import app.tables.GroupCard
import app.tables.ItemDivider
import app.tables.LovingKindnessSecondaryButton
import app.tables.ScreenTopBar
import app.tables.SearchTopAppBar
import app.tables.TopBarIconButton
import app.tables.screenView
import app.tables.trackScreenView as trackScreen
import app.theme.AppTheme
import com.velmerel.managers.AnalyticsManager
import com.velmerel.model.Category
import com.velmerel.model.Section

@Composable
fun TopicsRemindersWidgetScreen(
    viewModel: TopicsRemindersWidgetViewModel,
    onCategoriesSelected: (List<Category>) -> Unit,
    onNavigationClick: () -> Unit,
    onEmptyCollection: () -> Unit,
    onEmptyFavorites: () -> Unit,
    onEmptyOwn: () -> Unit,
    onPremiumRequired: () -> Unit,
) {
    // Observe ViewModel state
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Handle ViewModel effects
    LaunchedEffect(state.effect) {
        // Effects are matched by their type string. A null effect or an unrecognised type falls
        // through without calling consumeEffect. Each handled branch runs its callback first and
        // then calls consumeEffect. Because the LaunchedEffect is keyed on state.effect, the block
        // runs again whenever a different effect value arrives.
        when (state.effect?.type) {
            "empty_collection" -> onEmptyCollection().also { viewModel.consumeEffect() }
            "empty_favorites" -> onEmptyFavorites().also { viewModel.consumeEffect() }
            "empty_own" -> onEmptyOwn().also { viewModel.consumeEffect() }
            "require_premium" -> onPremiumRequired().also { viewModel.consumeEffect() }
        }
    }

    // onSave asks the ViewModel for selectedCategories at the moment of the click, not at
    // composition, so the saved list reflects the latest selection.
    CategoryMixScreenContent(
        state = state,
        // Category actions
        onCategoryClick = { viewModel.onSelect(it) },
        onSelectSection = { section -> viewModel.selectAll(section) },
        onSelectAll = { viewModel.onSelectAll() },

        // Screen action
        onSave = { onCategoriesSelected(viewModel.selectedCategories()) },
        onSearchClicked = { viewModel.onSearch() },
        onSearchChanged = { viewModel.search(it) },
        onExitSearch = { viewModel.closeSearch() },
        onClose = onNavigationClick,
    )
}

/**
 * Delegates unchanged to LovingKindnessSectionedMixContent with the same state and callbacks.
 */
@Composable
fun SectionedMixContent(
    state: CategoryMixState,
    onSectionClick: (Section) -> Unit,
    onCategoryClick: (Category) -> Unit,
    onSelectAll: () -> Unit,
) {
    LovingKindnessSectionedMixContent(
        state = state,
        onSectionClick = onSectionClick,
        onCategoryClick = onCategoryClick,
        onSelectAll = onSelectAll,
    )
}

/**
 * Delegates unchanged to ColumnSearchMixContent.
 */
@Composable
fun SearchMixContent(
    state: CategoryMixState,
    onCategoryClick: (Category) -> Unit,
) {
    ColumnSearchMixContent(
        state = state,
        onCategoryClick = onCategoryClick,
    )
}

// Editable categories of all sections followed by the state's categories, without repeated ids
private fun filterEditableCategories(state: CategoryMixState): List<Category> {
    // Section categories come first, so distinctBy keeps the section's copy when an id also
    // appears in state.categories. For example, a section holding ids 1 (editable) and 2 (not
    // editable), plus state.categories holding ids 1 and 3, gives [1 from the section, 3].
    return state.sections
        .flatMap { it.categories }
        .filter { it.isEditable }
        .plus(state.categories)
        .distinctBy { it.id }
}

@Composable
private fun CategoryLockIcon() {
    Image(
        painter = painterResource(Drawables.lock),
        contentDescription = null,
        modifier = Modifier.alpha(0.6f),
        colorFilter = ColorFilter.tint(AppTheme.colors.textColor),
    )
}

/**
 * Returns a composable lambda that draws the lock for categories that are not free, and null for
 * free ones, so the chip receives no icon for free categories.
 */
private fun lockIconFor(category: Category): (@Composable () -> Unit)? {
    return if (!category.isFree) {
        { CategoryLockIcon() }
    } else {
        null
    }
}

@Composable
fun CategoryMixScreenContent(
    state: CategoryMixState,
    onCategoryClick: (Category) -> Unit,
    onSelectSection: (Section) -> Unit,
    onSelectAll: () -> Unit,
    onSave: () -> Unit,
    onSearchClicked: () -> Unit,
    onSearchChanged: (String) -> Unit,
    onExitSearch: () -> Unit,
    onClose: () -> Unit,
) {
    // Analytics: log the search query once search mode is toggled on
    LaunchedEffect(state.isSearching) {
        // Keyed on isSearching, so typing does not log again; a log is written only when search
        // mode turns on. The query is lowercased, and resultsCount is the number of sections, not
        // the number of categories.
        if (state.isSearching) {
            AnalyticsManager.logSearch(
                query = state.searchText.lowercase(),
                resultsCount = state.sections.size
            )
        }
    }
    trackScreen("Reminders Mix View")

    // Both top bar variants expose the same onSave, so the user can save from search mode without
    // leaving it first.
    Scaffold(
        topBar = {
            Crossfade(targetState = state.isSearching, label = "top_app_bar") { isSearching ->
                if (isSearching) {
                    SearchTopAppBar(
                        state.searchText,
                        onExitSearch,
                        onSearchChanged = onSearchChanged,
                    ) {
                        ActionLabelButton(
                            text = stringResource(Strings.save),
                            onClick = onSave,
                        )
                    }
                } else {
                    // In this variant the exit button logs an analytics event before calling
                    // onClose. Leaving search in the other variant goes through onExitSearch
                    // instead.
                    ScreenTopBar(
                        stringResource(Strings.categories),
                        navigationIcon = {
                            ExitButton(
                                onClick = {
                                    AnalyticsManager.logEvent("Categories Mix Screen")
                                    onClose()
                                },
                            )
                        },
                        actions = {
                            TopBarIconButton(Drawables.search, onClick = onSearchClicked)
                            ActionLabelButton(
                                text = stringResource(Strings.save),
                                onClick = onSave,
                            )
                        },
                    )
                }
            }
        },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        Crossfade(
            targetState = state.isSearching,
            modifier = Modifier.padding(padding),
            label = "mix_content",
        ) { isSearching ->
            if (isSearching) {
                SearchMixContent(
                    state = state,
                    onCategoryClick = onCategoryClick,
                )
            } else {
                SectionedMixContent(
                    state = state,
                    onSectionClick = onSelectSection,
                    onCategoryClick = onCategoryClick,
                    onSelectAll = onSelectAll,
                )
            }
        }
    }

    // The lambda passed to screenView leaves search mode first when searching, and calls onClose
    // otherwise. A single call therefore never does both.
    screenView("Categories Mix Screen") {
        if (state.isSearching) onExitSearch() else onClose()
    }
}

@Composable
fun ColumnSearchMixContent(
    state: CategoryMixState,
    onCategoryClick: (Category) -> Unit,
) {
    // remember is keyed on the whole state, so the list is rebuilt whenever a new state instance
    // arrives. The search view shows every editable category plus state.categories, without
    // filtering by searchText here.
    val categories by remember(state) { derivedStateOf { filterEditableCategories(state) } }

    Box(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        GroupCard(contentPadding = PaddingValues(0.dp)) {
            Column {
                // Rows are drawn in the order returned by filterEditableCategories, which puts
                // section categories before the extra state categories.
                categories.forEachIndexed { index, category ->
                    DormeroChip(
                        text = category.title.orEmpty(),
                        isSelected = category.isSelected,
                        icon = lockIconFor(category),
                        onClick = { onCategoryClick(category) }
                    )
                    // Dividers go only between rows, so a list of 3 gets 2 dividers and a single
                    // row gets none.
                    if (index != categories.lastIndex) {
                        ItemDivider()
                    }
                }
            }
        }
    }
}

@Composable
fun LovingKindnessSectionedMixContent(
    state: CategoryMixState,
    onSectionClick: (Section) -> Unit,
    onCategoryClick: (Category) -> Unit,
    onSelectAll: () -> Unit,
) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        Column {
            // One button serves both directions: its label switches on isAllSelected, and the
            // click always goes to onSelectAll.
            LovingKindnessSecondaryButton(
                text = stringResource(
                    if (state.isAllSelected) Strings.deselectAll else Strings.selectAll
                ),
                modifier = Modifier.fillMaxWidth(),
                onClick = onSelectAll,
            )

            Spacer(Modifier.height(16.dp))
        }

        // Categories shown above the sections
        if (state.categories.isNotEmpty()) {
            // Categories in state.categories are drawn as-is, without the isEditable filter
            // applied to section members below.
            GroupCard(contentPadding = PaddingValues(0.dp)) {
                Column {
                    state.categories.forEachIndexed { index, category ->
                        DormeroChip(
                            text = category.title.orEmpty(),
                            isSelected = category.isSelected,
                            icon = lockIconFor(category),
                            onClick = { onCategoryClick(category) }
                        )
                        if (index != state.categories.lastIndex) {
                            ItemDivider()
                        }
                    }
                }
            }
            // The trailing spacer sits inside the condition, so no extra gap appears when
            // state.categories is empty.
            Spacer(Modifier.height(16.dp))
        }

        // Sections are drawn in list order, and each gets its own card.
        state.sections.forEach { section ->
            // Exclude any categories that aren't editable in this mixer
            val members = section.categories.filter { it.isEditable }
            // A section whose categories are all non-editable is skipped entirely, header
            // included.
            if (members.isNotEmpty()) {
                val title = section.title.orEmpty()
                // An untitled section still shows its card, but without a header, so it has no
                // per-section select button.
                if (title.isNotEmpty()) {
                    // The header's button passes the whole section, not only its editable members;
                    // in TopicsRemindersWidgetScreen that reaches viewModel.selectAll(section).
                    MixSectionHeader(title = title, onClick = { onSectionClick(section) })
                }
                GroupCard(contentPadding = PaddingValues(0.dp)) {
                    Column {
                        members.forEachIndexed { index, category ->
                            DormeroChip(
                                text = category.title.orEmpty(),
                                isSelected = category.isSelected,
                                icon = lockIconFor(category),
                                onClick = { onCategoryClick(category) }
                            )
                            if (index != members.lastIndex) {
                                ItemDivider()
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun MixSectionHeader(
    title: String,
    onClick: () -> Unit,
) {
    // IntrinsicSize.Max gives the row the height of its tallest child, so the title and the button
    // line up on one centred line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the title take all width left after the button, pushing the button to
        // the end of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textColor,
            style = AppTheme.typography.subtitle,
        )
        // The label is always the select-all string, unlike the top button, which switches to
        // deselect-all when everything is selected.
        TextButton(onClick = onClick) {
            Text(text = stringResource(Strings.selectAll))
        }
    }
}
