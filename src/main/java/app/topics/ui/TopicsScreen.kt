/*
 * Renders the categories screen in Jetpack Compose. TopicsScreen collects the view model's state
 * and picks what to show from state.mode: a title bar with sectioned topic content, or a search
 * bar with search results. It also turns one-shot events from state.event into activity launches,
 * a dialog or caller callbacks. Every handled event branch acts and then calls
 * viewModel.onEventHandled. The activity-result callbacks feed back into the view model, mostly
 * through refresh, so returning from a child screen reloads the data. The remaining composables
 * are the list and grid layouts, topic cards, premium footer and search rows; they get their data
 * and click callbacks as parameters, and the premium check reads SettingsManager directly.
 */
package app.topics.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.core.content.IntentCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmerel.R
import app.actions.CategoryActionContract
import app.actions.CategoryActionInput
import app.actions.source.ActionSource
import app.base.BaseActivity
import app.model.CategoryKind
import app.model.TopicSection
import app.model.iconName
import app.topics.special.SpecialTopic
import app.ui.components.AppButton
import app.ui.components.OpenAppDialog
import app.ui.components.ScreenBackHandler
import app.ui.components.SearchTopBar
import app.ui.components.TitleTopBar
import app.tables.trackScreenView as TrackScreen
import app.theme.AppTheme
import app.utils.Extras
import app.utils.drawableResId
import app.utils.isResultOk
import app.utils.launchFromBottom
import app.utils.launchFromRight
import app.utils.quoteWordRes
import app.utils.toJson
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.PaywallManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Category
import com.velmerel.view.home.SpecialTopicActivity
import com.velmerel.view.moodtracker.MTMoodActivity
import com.velmerel.view.moodtracker.MoodTracker
import com.velmerel.view.reframe.ReframeThoughtsActivity
import com.velmerel.view.topics.MiniMainActivity
import com.velmerel.view.topics.TopicsSelectorActivity
import java.util.Locale

/**
 * Main topics screen composable.
 */
@Composable
fun TopicsScreen(
    viewModel: TopicsViewModel,
    onNavigationClick: () -> Unit,
    onResult: (Category) -> Unit,
    onEmpty: (String) -> Unit,
    onOpenAppClicked: (String) -> Unit,
    onQuotesSearchClicked: (String) -> Unit,
) {

    // Reading state through `by` means every field access below subscribes this composition to
    // changes. collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // Remembered, so the wrapper walk runs only when the composable first enters composition, not
    // on every recomposition. For example, if LocalContext is a theme wrapper around the activity,
    // the loop takes one baseContext step and stops.
    val activity = remember {
        // Walk up the context wrappers until the hosting activity is found.
        var current: Context = context
        while (true) {
            // Reaching a Context that is not a ContextWrapper before finding a BaseActivity ends
            // the walk with an exception rather than a null activity.
            if (current !is ContextWrapper) {
                throw IllegalStateException("No activity found")
            }
            if (current is BaseActivity) {
                break
            }
            current = current.baseContext
        }
        // The loop only breaks when current is a BaseActivity, so this cast cannot fail.
        current as BaseActivity
    }
    // Holds the dialog's visibility and the app name to show it for, as one value. Every close
    // path resets it to false with a blank name.
    var openAppDialog by remember { mutableStateOf(false to "") }

    // Shared by OpenCategory and by the mood, reframe and collection chains. It refreshes the view
    // model only on RESULT_OK, so a cancelled category screen leaves the state as it was.
    val categoryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.refresh()
        }
    }

    // Unlike the other launchers, this one refreshes whatever the result code is, including a
    // cancelled selector.
    val selectorLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.refresh()
    }

    // Refreshes only when the special topic screen returns RESULT_OK.
    val specialTopicLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.refresh()
        }
    }

    // Chains two screens. After the mood entry screen succeeds, it loads the stored Mood category
    // by key and opens it through categoryLauncher. Any refresh therefore happens only when that
    // second screen returns OK.
    val moodLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.isResultOk()) {
            val storedCategory = CategoryManager.getCategory(
                categoryKey = CategoryKind.Mood.key,
                context = context,
            )
            val intent = Intent(context, MiniMainActivity::class.java)
            intent.putExtra(Extras.CATEGORY, storedCategory)
            categoryLauncher.launchFromRight(activity, intent)
        }
    }

    // Same two-step chain as the mood launcher, but keyed on CategoryKind.ReframeThougts after the
    // reframe screen succeeds.
    val reframeLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.isResultOk()) {
            val storedCategory = CategoryManager.getCategory(
                categoryKey = CategoryKind.ReframeThougts.key,
                context = context,
            )
            val intent = Intent(context, MiniMainActivity::class.java)
            intent.putExtra(Extras.CATEGORY, storedCategory)
            categoryLauncher.launchFromRight(activity, intent)
        }
    }

    // Expects the result to carry data with a Category under EXTRA_COLLECTION. Both non-null
    // assertions throw if the data or the extra is absent, whatever the result code. The
    // collection is then opened like any category through categoryLauncher.
    val collectionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val collection = IntentCompat.getParcelableExtra(
            it.data!!,
            Extras.EXTRA_COLLECTION,
            Category::class.java,
        )!!
        val intent = Intent(context, MiniMainActivity::class.java)
        intent.putExtra(Extras.CATEGORY, collection)
        categoryLauncher.launchFromRight(activity, intent)
    }

    // onPremiumPurchased is called only for a successful paywall result; a dismissed paywall
    // changes nothing.
    val premiumLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.isResultOk()) {
            viewModel.onPremiumPurchased()
        }
    }

    // The contract yields a Boolean. Only true reports completion to the view model; false is
    // ignored.
    val categoryActionLauncher = rememberLauncherForActivityResult(CategoryActionContract()) { completed ->
        if (completed) {
            viewModel.onCategoryActionCompleted()
        }
    }

    // Keyed on the event object itself, so a new event instance restarts this effect even while
    // the screen stays composed. A null event, or a type with no branch here, falls to else and
    // does nothing. Each real branch acts first, then tells the view model the event was consumed.
    LaunchedEffect(state.event) {
        when (val event = state.event?.content) {
            is TopicsEvent.Close -> {
                // The caller's navigation callback runs before the event is marked handled.
                onNavigationClick()
                viewModel.onEventHandled()
            }

            is TopicsEvent.OpenTopicsSelector -> {
                // The selector receives the current topics serialized to JSON under
                // SELECTED_TOPICS. Its launcher refreshes on any result.
                selectorLauncher.launchFromRight(
                    activity,
                    Intent(activity, TopicsSelectorActivity::class.java).apply {
                        putExtra(Extras.SELECTED_TOPICS, event.topics.toJson())
                    },
                )
                viewModel.onEventHandled()
            }

            is TopicsEvent.OpenCategory -> {
                val intent = Intent(context, MiniMainActivity::class.java)
                intent.putExtra(Extras.CATEGORY, event.category)
                categoryLauncher.launchFromRight(activity, intent)
                viewModel.onEventHandled()
            }

            is TopicsEvent.OpenPremium -> {
                // The origin is always sent. Placement and offer are added only when non-null, so
                // the paywall sees absent keys rather than null values.
                val request = event.request
                val intent = PaywallManager.createIntent(context)
                intent.putExtra(Extras.PREMIUM_ORIGIN, event.request.origin)
                if (request.placement != null) {
                    intent.putExtra(Extras.PREMIUM_PLACEMENT, request.placement)
                }
                if (request.offer != null) {
                    intent.putExtra(Extras.PREMIUM_OFFER, request.offer)
                }
                premiumLauncher.launchFromBottom(activity, intent)
                viewModel.onEventHandled()
            }

            is TopicsEvent.ShowOpenAppDialog -> {
                // Only stores the name and raises the flag; the dialog itself is composed further
                // down from this state.
                openAppDialog = true to event.appName
                viewModel.onEventHandled()
            }

            is TopicsEvent.OpenMoodTracker -> {
                val intent = Intent(activity, MTMoodActivity::class.java)
                // The mood screen is opened in create mode through the plain "type" key rather
                // than an Extras constant.
                intent.putExtra("type", MoodTracker.Mode.Create)
                moodLauncher.launchFromRight(activity, intent)
                viewModel.onEventHandled()
            }

            is TopicsEvent.OpenReframeThoughts -> {
                reframeLauncher.launchFromRight(activity, Intent(activity, ReframeThoughtsActivity::class.java))
                viewModel.onEventHandled()
            }

            is TopicsEvent.OpenSpecialTopic -> {
                // Maps the category kind to a special topic key. For example, Own maps to
                // SpecialTopic.Own.key, while any kind not listed, such as Mood, falls back to the
                // Favorites key.
                val topicKey = when (event.kind) {
                    CategoryKind.Own -> SpecialTopic.Own.key
                    CategoryKind.Collections -> SpecialTopic.Collections.key
                    CategoryKind.PastQuotes -> SpecialTopic.PastQuotes.key
                    else -> SpecialTopic.Favorites.key
                }
                val intent = Intent(activity, SpecialTopicActivity::class.java)
                intent.putExtra(Extras.SPECIAL_TOPIC, topicKey)
                specialTopicLauncher.launchFromRight(activity, intent)
                viewModel.onEventHandled()
            }

            is TopicsEvent.SearchQuotes -> {
                // The search query is handed to the caller instead of being launched from this
                // screen.
                onQuotesSearchClicked(event.query)
                viewModel.onEventHandled()
            }

            is TopicsEvent.OpenCategoryAction -> {
                // The action screen is told the request comes from a category and which category
                // id it concerns. Its Boolean result arrives in categoryActionLauncher.
                categoryActionLauncher.launch(CategoryActionInput(ActionSource.Category, event.categoryId))
                viewModel.onEventHandled()
            }

            else -> Unit
        }
    }

    TrackScreen("Categories View")

    // In onConfirm the app name is passed to the caller before the state is reset. The lambda
    // reads openAppDialog.second when it runs, so resetting first would pass a blank name. Confirm
    // and cancel both notify the view model; a plain dismiss only hides the dialog.
    if (openAppDialog.first) {
        OpenAppDialog(
            appName = openAppDialog.second,
            onDismiss = {
                openAppDialog = false to ""
            },
            onConfirm = {
                onOpenAppClicked(openAppDialog.second)
                openAppDialog = false to ""
                viewModel.onOpenAppDialogClosed()
            },
            onCancel = {
                openAppDialog = false to ""
                viewModel.onOpenAppDialogClosed()
            },
        )
    }

    // The top bar follows state.mode. Default gets a back button and a search button that switches
    // the view model into search. Every other mode gets the search bar bound to the current query.
    Scaffold(
        topBar = {
            when (state.mode) {
                TopicsMode.Default -> {
                    TitleTopBar(
                        title = stringResource(R.string.categories),
                        navigationIcon = {
                            IconButton(onClick = onNavigationClick) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_back),
                                    contentDescription = null,
                                )
                            }
                        },
                        actions = {
                            IconButton(onClick = viewModel::openSearch) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_search),
                                    contentDescription = null,
                                )
                            }
                        },
                    )
                }

                else -> {
                    // Closing the search bar first drops focus from the search field, then asks
                    // the view model to go back, the same call the system back handler makes.
                    SearchTopBar(
                        query = state.searchResult.query,
                        onClose = {
                            focusManager.clearFocus()
                            viewModel.back()
                        },
                        onQueryChange = viewModel::onQueryChanged,
                        onSearch = viewModel::onSearch,
                    )
                }
            }
        },
        containerColor = AppTheme.colorScheme.surface,
    ) { paddingValues ->
        Crossfade(
            targetState = state.mode,
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            label = "categories_content",
        ) { mode ->
            when (mode) {
                // Crossfade is keyed on the mode, so switching between sections and search
                // animates. The branch reads the lambda's mode, not state.mode, so each side
                // renders its own mode during the fade.
                TopicsMode.Default -> {
                    TopicsSectionsContent(
                        sections = state.sections,
                        userCategories = state.userCategories,
                        onCategoryClick = viewModel::onCategoryClick,
                        onUnlockClicked = viewModel::onUnlockClicked,
                    )
                }

                else -> {
                    // Search results open topics with false as the second flag, while the sections
                    // pass each category's isNew.
                    TopicsSearchContentList(
                        result = state.searchResult,
                        showQuotes = state.searchResult.quotes.isNotEmpty(),
                        onTopicClick = { viewModel.onCategoryClick(it, false) },
                        onQuotesClick = viewModel::onQuotesClick,
                    )
                }
            }
        }
    }

    // System back is routed to the view model, so leaving search mode and leaving the screen are
    // both decided there.
    ScreenBackHandler("Categories Screen") {
        viewModel.back()
    }
}

/**
 * Picks the sections layout. The layout is remembered as Linear, so the list variant renders; the
 * grid variant is composed only when the remembered value is Grid.
 */
@Composable
fun TopicsSectionsContent(
    sections: List<TopicSection>,
    userCategories: List<Category>,
    onCategoryClick: (Category, Boolean) -> Unit,
    onUnlockClicked: () -> Unit,
) {
    val layout: TopicsLayout = remember { TopicsLayout.Linear }

    when (layout) {
        is TopicsLayout.Linear -> {
            TopicsListSectionsContent(
                sections = sections,
                userCategories = userCategories,
                onCategoryClick = onCategoryClick,
                onUnlockClicked = onUnlockClicked,
            )
        }

        is TopicsLayout.Grid -> {
            TopicsSectionedGridContent(
                sections = sections,
                userCategories = userCategories,
                onCategoryClick = onCategoryClick,
                onUnlockClicked = onUnlockClicked,
            )
        }
    }
}

@Composable
fun TopicsListSectionsContent(
    sections: List<TopicSection>,
    userCategories: List<Category>,
    onCategoryClick: (Category, Boolean) -> Unit,
    onUnlockClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // All rows live in one LazyColumn with 12dp between items. The header, the user category
        // rows, the section titles, the topics and the footer are each a separate lazy item.
        LazyColumn(
            modifier = Modifier,
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 12.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The header is always the first item, before any user categories.
            item {
                TopicsHeader(onUnlockClicked = onUnlockClicked)
            }

            if (userCategories.isNotEmpty()) {
                // Splits user categories into rows of two. For example, five categories give rows
                // of 2, 2 and 1.
                val rows = userCategories.chunked(2)

                items(rows) { row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Each card sits in a Box weighted 1f. Two cards split the row width
                        // evenly, while a lone last card takes the full width.
                        row.fastForEach { category ->
                            Box(
                                modifier = Modifier
                                    .weight(1f),
                            ) {
                                UserTopicItem(
                                    title = category.name,
                                    icon = categoryIcon(category),
                                    onClick = {
                                        onCategoryClick(category, false)
                                    },
                                )
                            }
                        }
                    }
                }
            }

            // A section gets a title row only when its title is neither null nor empty. Its topics
            // are still listed either way.
            sections.fastForEach { section ->
                if (!section.title.isNullOrEmpty()) {
                    item {
                        Text(
                            text = section.title.orEmpty(),
                            color = AppTheme.colorScheme.onSurface,
                            style = AppTheme.typography.titleMediumDisplay,
                        )
                    }
                }

                // Shows at most the first six topics per section; a section with nine categories
                // shows six here.
                val categories = section.categories.take(6)

                // Clicks pass the category's isNew flag along with the category. Premium
                // categories are drawn with a lock through isLocked.
                items(categories) { category ->
                    TopicItem(
                        title = category.name,
                        icon = categoryIcon(category),
                        isNew = category.isNew,
                        isLocked = category.isPremium,
                        onClick = {
                            onCategoryClick(category, category.isNew)
                        },
                    )
                }
            }

            // The premium check is read from SettingsManager, not from the screen state. It is
            // re-evaluated only when this content recomposes.
            if (!SettingsManager.isPremiumUser()) {
                item {
                    TopicsPremiumFooter(onUnlockClicked = onUnlockClicked)
                }
            }
        }
    }
}

@Composable
fun TopicsSectionedGridContent(
    sections: List<TopicSection>,
    userCategories: List<Category>,
    onCategoryClick: (Category, Boolean) -> Unit,
    onUnlockClicked: () -> Unit,
) {
    // The grid has 12 columns, so spans of 12, 6 and 4 give full-, half- and third-width cells.
    val fullSpan = remember { GridItemSpan(12) }
    val halfSpan = remember { GridItemSpan(6) }
    val thirdSpan = remember { GridItemSpan(4) }

    LazyVerticalGrid(
        columns = GridCells.Fixed(12),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item(
            span = {
                fullSpan
            },
        ) {
            TopicsHeader(onUnlockClicked = onUnlockClicked)
        }

        // User categories use half spans, so they flow two per row.
        if (userCategories.isNotEmpty()) {
            items(
                userCategories,
                span = {
                    halfSpan
                },
            ) { category ->
                UserTopicItem(
                    title = category.name,
                    icon = categoryIcon(category),
                    onClick = {
                        onCategoryClick(category, false)
                    },
                )
            }
        }

        sections.fastForEach { section ->
            item(
                span = {
                    fullSpan
                },
            ) {
                // Unlike the list layout, each section always gets a title cell, even when the
                // title is null or empty.
                Text(
                    text = section.title.orEmpty(),
                    color = AppTheme.colorScheme.onSurface,
                    style = AppTheme.typography.titleMediumDisplay,
                )
            }

            // Sections with exactly three topics show them in a single row.
            val isTriple = section.categories.size == 3

            // A section of exactly three topics gets 4-column cells, which fill one row; any other
            // size gets 6-column cells. For example, five topics fill rows of 2, 2 and 1. All of a
            // section's topics are shown here, with no limit of six.
            items(
                section.categories,
                span = {
                    if (isTriple) thirdSpan else halfSpan
                },
            ) { category ->
                if (isTriple) {
                    // Triple sections use the user card style, which has no lock indicator, so
                    // isPremium is not shown for them.
                    UserTopicItem(
                        title = category.name,
                        icon = categoryIcon(category),
                        isNew = category.isNew,
                        onClick = {
                            onCategoryClick(category, category.isNew)
                        },
                    )
                } else {
                    TopicItem(
                        title = category.name,
                        icon = categoryIcon(category),
                        isNew = category.isNew,
                        isLocked = category.isPremium,
                        onClick = {
                            onCategoryClick(category, category.isNew)
                        },
                    )
                }
            }
        }

        // The footer follows the same SettingsManager check as the list layout.
        if (!SettingsManager.isPremiumUser()) {
            item(
                span = {
                    fullSpan
                },
            ) {
                TopicsPremiumFooter(onUnlockClicked = onUnlockClicked)
            }
        }
    }
}

@Composable
fun TopicsPremiumFooter(
    onUnlockClicked: () -> Unit,
) {
    // The 36dp top padding separates the footer from the last topic. Children are spaced 12dp
    // apart and centred horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 36.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.premium_title),
            color = AppTheme.colorScheme.onSurface,
            style = AppTheme.typography.titleMediumDisplay,
        )

        Text(
            text = stringResource(R.string.premium_body),
            color = AppTheme.colorScheme.onSurface,
            style = AppTheme.typography.labelMedium,
        )

        // The image's height is fixed at 120dp, and Crop fills that box, trimming whatever
        // overflows.
        Image(
            painter = painterResource(id = R.drawable.ic_premium),
            contentDescription = null,
            modifier = Modifier
                .height(120.dp),
            contentScale = ContentScale.Crop,
        )

        // Combined with the Column's 12dp spacing, this spacer leaves 36dp between the image and
        // the button: 12 + 12 + 12.
        Spacer(
            modifier = Modifier
                .height(12.dp),
        )

        AppButton(
            text = stringResource(R.string.unlock),
            modifier = Modifier
                .fillMaxWidth(),
            onClick = onUnlockClicked,
        )
    }
}

/**
 * Draws a plain, non-lazy Column, so every suggestion is composed at once under a fixed title.
 */
@Composable
fun TopicsSuggestionsContent(
    items: List<String>,
    onSuggestionClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
    ) {
        Text(
            text = stringResource(R.string.topics_suggestions_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            color = AppTheme.colorScheme.onSurface,
            style = AppTheme.typography.titleMediumDisplay,
        )

        // Each remembered interaction source belongs to its item's position in this loop. Every
        // row is clickable with a ripple and reports its own string.
        items.fastForEach { item ->
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = {
                            onSuggestionClick(item)
                        },
                    ),
            ) {
                Text(
                    text = item,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    color = AppTheme.colorScheme.onSurfaceVariant,
                    style = AppTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Draws a full-width card row: the title on the left, then an optional status badge and an
 * optional topic icon on the right.
 */
@Composable
fun LovingKindnessTopicItem(
    title: String,
    icon: Int,
    isNew: Boolean,
    isLocked: Boolean,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp,
        ),
        border = BorderStroke(
            width = 2.dp,
            color = Color.Transparent,
        ),
    ) {
        // Float.POSITIVE_INFINITY as startX resolves to the right edge of the drawn area. The
        // gradient therefore runs right to left, with gradientStart at the right and gradientEnd
        // at the left.
        val gradient = Brush.horizontalGradient(
            colors = listOf(
                AppTheme.colorScheme.gradientStart,
                AppTheme.colorScheme.gradientEnd,
            ),
            startX = Float.POSITIVE_INFINITY,
            endX = 0f,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = gradient,
                    shape = AppTheme.shapes.large,
                )
                .padding(
                    horizontal = 14.dp,
                    vertical = 18.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title's weight takes all width not used by the icons, with 12dp kept before
            // them.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp),
                color = AppTheme.colorScheme.onSurface,
                style = AppTheme.typography.labelMedium,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A new topic shows the new badge even if it is also premium. The lock appears
                // only for topics that are not new, at 60% opacity.
                if (isNew) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_new_badge),
                        contentDescription = "",
                        modifier = Modifier
                            .size(28.dp),
                    )
                } else if (isLocked) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_lock),
                        contentDescription = "",
                        modifier = Modifier
                            .size(28.dp)
                            .alpha(0.6f),
                    )
                }

                // Zero is not a valid Android resource id, so an icon of 0 means no icon is drawn.
                if (icon != 0) {
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(28.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colorScheme.icon),
                    )
                }
            }
        }
    }
}

/**
 * Draws a smaller tile with the same gradient as the topic row. The title fills the left side, the
 * tinted icon sits at the top right and the new badge at the bottom right.
 */
@Composable
fun LovingKindnessUserTopicItem(
    title: String,
    icon: Int,
    isNew: Boolean,
    onClick: () -> Unit,
) {
    // aspectRatio(2f) makes the card half as tall as it is wide; a 160dp-wide tile is 80dp high.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2f),
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp,
        ),
        border = BorderStroke(
            width = 2.dp,
            color = Color.Transparent,
        ),
    ) {
        val gradient = Brush.horizontalGradient(
            colors = listOf(
                AppTheme.colorScheme.gradientStart,
                AppTheme.colorScheme.gradientEnd,
            ),
            startX = Float.POSITIVE_INFINITY,
            endX = 0f,
        )

        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = gradient,
                    shape = AppTheme.shapes.large,
                )
                .padding(12.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f),
                color = AppTheme.colorScheme.onSurface,
                style = AppTheme.typography.labelMedium,
            )

            // fillMaxHeight gives the Box the card's full inner height, so TopEnd and BottomEnd
            // put the icon and the badge in opposite corners.
            Box(
                modifier = Modifier
                    .fillMaxHeight(),
            ) {
                // The icon is skipped for a resource id of 0, as in the topic row.
                if (icon != 0) {
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(28.dp)
                            .align(Alignment.TopEnd),
                        colorFilter = ColorFilter.tint(AppTheme.colorScheme.icon),
                    )
                }

                if (isNew) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_new_badge),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.BottomEnd),
                    )
                }
            }
        }
    }
}

/**
 * Forwards to the tile composable. By default it shows no icon (id 0) and no new badge.
 */
@Composable
fun UserTopicItem(
    title: String,
    icon: Int = 0,
    isNew: Boolean = false,
    onClick: () -> Unit,
) {
    LovingKindnessUserTopicItem(
        title = title,
        icon = icon,
        isNew = isNew,
        onClick = onClick,
    )
}

@Composable
fun NewBadge(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Draws nothing.
}

/**
 * Builds the search summary line, dimmed to 70% alpha.
 */
@Composable
fun SearchResultText(
    result: SearchResult,
    modifier: Modifier = Modifier,
) {
    // Queries of two characters or fewer get the minimum-length message whatever the results; "ab"
    // shows it, "abc" does not. Above 1000 quotes the count is left out of the message.
    val text = if (result.query.length <= 2) {
        stringResource(R.string.search_min_chars)
    } else if (result.quotes.size > 1000) {
        stringResource(
            R.string.search_results_many,
            stringResource(quoteWordRes()).lowercase(Locale.ROOT),
            result.query,
        )
    } else {
        // Otherwise the count is shown, and the word form is picked by whether there is more than
        // one quote: 1 quote uses quoteWordRes(false), 2 use quoteWordRes(true). The word is
        // lowercased with Locale.ROOT, so the result does not depend on the device locale.
        stringResource(
            R.string.search_results_count,
            result.quotes.size,
            stringResource(quoteWordRes(result.quotes.size > 1)).lowercase(Locale.ROOT),
            result.query,
        )
    }

    Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        style = AppTheme.typography.titleSmall,
    )
}

/**
 * Resolves the category's icon name to a drawable id through the current Context. It is composable
 * because it reads LocalContext.
 */
@Composable
fun categoryIcon(
    category: Category,
): Int {
    return LocalContext.current.drawableResId(category.iconName())
}

/**
 * Forwards title, icon, the new and locked flags and the click to the row-style card.
 */
@Composable
fun TopicItem(
    title: String,
    icon: Int,
    isNew: Boolean,
    isLocked: Boolean,
    isSelected: Boolean = false,
    isCompact: Boolean = false,
    onClick: () -> Unit,
) {
    LovingKindnessTopicItem(
        title = title,
        icon = icon,
        isNew = isNew,
        isLocked = isLocked,
        onClick = onClick,
    )
}

/**
 * Two-column search results. The headers and the summary span both columns, while topic cards flow
 * two per row.
 */
@Composable
fun TopicsSearchContentGrid(
    result: SearchResult,
    showQuotes: Boolean,
    onTopicClick: (Category) -> Unit,
    onQuotesClick: () -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The topics block, header included, appears only when there is at least one matching
        // topic.
        if (result.topics.isNotEmpty()) {
            item(
                span = {
                    GridItemSpan(2)
                },
            ) {
                Text(
                    text = stringResource(R.string.search_topics_header),
                    color = AppTheme.colorScheme.onSurface,
                    style = AppTheme.typography.titleMediumDisplay,
                )
            }

            items(result.topics) { topic ->
                TopicItem(
                    title = topic.name,
                    icon = categoryIcon(topic),
                    isNew = topic.isNew,
                    isLocked = topic.isPremium,
                    onClick = {
                        onTopicClick(topic)
                    },
                )
            }
        }

        // The quotes block appears only with at least one quote. Its summary is clickable only
        // while showQuotes is true.
        if (result.quotes.isNotEmpty()) {
            item(
                span = {
                    GridItemSpan(2)
                },
            ) {
                Text(
                    text = stringResource(R.string.search_quotes_header),
                    color = AppTheme.colorScheme.onSurface,
                    style = AppTheme.typography.titleMediumDisplay,
                )
            }

            item(
                span = {
                    GridItemSpan(2)
                },
            ) {
                SearchResultText(
                    result = result,
                    modifier = Modifier
                        .clickable(
                            enabled = showQuotes,
                            onClick = onQuotesClick,
                        ),
                )
            }
        }
    }
}

/**
 * Same content as the two-column variant, but with a single column, so every header, topic and
 * summary takes a full row and needs no span.
 */
@Composable
fun TopicsSearchContentList(
    result: SearchResult,
    showQuotes: Boolean,
    onTopicClick: (Category) -> Unit,
    onQuotesClick: () -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(1),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (result.topics.isNotEmpty()) {
            item {
                Text(
                    text = stringResource(R.string.search_topics_header),
                    color = AppTheme.colorScheme.onSurface,
                    style = AppTheme.typography.titleMediumDisplay,
                )
            }

            items(result.topics) { topic ->
                TopicItem(
                    title = topic.name,
                    icon = categoryIcon(topic),
                    isNew = topic.isNew,
                    isLocked = topic.isPremium,
                    onClick = {
                        onTopicClick(topic)
                    },
                )
            }
        }

        if (result.quotes.isNotEmpty()) {
            item {
                Text(
                    text = stringResource(R.string.search_quotes_header),
                    color = AppTheme.colorScheme.onSurface,
                    style = AppTheme.typography.titleMediumDisplay,
                )
            }

            // TopicsScreen passes showQuotes as quotes.isNotEmpty(), so inside this block the
            // summary is always clickable there.
            item {
                SearchResultText(
                    result = result,
                    modifier = Modifier
                        .clickable(
                            enabled = showQuotes,
                            onClick = onQuotesClick,
                        ),
                )
            }
        }
    }
}
