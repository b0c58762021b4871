/*
 * Shows a category's quotes as a full-screen vertical pager, one quote per page, driven by the
 * uiState flow of MiniMainViewModel. Page changes and taps go to the view model, which answers
 * through a one-shot event in its state; FeedScreen consumes that event and turns it into
 * navigation, banners or a screenshot share. A tap moves to the next page, a double tap toggles
 * the favorite and a long press opens the share flow. While the share flow runs, pages draw a
 * watermark, which the share launcher's result callback hides again. The shareApp field carries
 * the share target from the screenshot listener to the ShareScreenshot event handler.
 */
package com.velmerel.view.topics

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velmerel.R
import audio.QuoteReader
import app.base.BaseActivity
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.QuoteInfoManager
import com.velmerel.managers.QuoteManager
import com.velmerel.managers.ReadAloudManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ShareManager
import com.velmerel.managers.ShareRequest
import com.velmerel.managers.SnackbarManager as SnackbarController
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Quote
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.model.VoiceMode
import com.velmerel.view.menu.more.collections.EditQuoteCollectionsActivity
import com.velmerel.view.share.ShareFlowActivity
import app.tables.SnackbarHostComponent as AppSnackbarHost
import components.FeedTopBar
import components.FeedbackToast
import components.LoadingOverlay
import components.MessageBanner
import components.MessageData
import components.QuoteText
import app.ui.components.ScreenBackHandler
import components.ThemeBackground
import app.tables.trackScreenView as TrackScreenView
import feed.QuoteActions
import feed.QuotePageState
import feed.currentPageState
import feed.currentTextColor
import feed.currentUserQuote
import feed.toUserQuote
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import settings.VoiceSettings
import app.theme.AppTheme
import utils.ScreenshotListener
import utils.launchWithAnimation
import watermark.Watermark

class MiniMainActivity : BaseActivity() {
    /**
     * Share target passed to ShareRequest when a screenshot is shared; the screenshot listener
     * sets it to "Screenshoot" before notifying the view model, and nothing in this class sets it
     * back, so it keeps that value for the rest of the activity's life.
     */
    private var shareApp: String = "WhatsApp"

    /**
     * Built once per activity with a fresh SnackbarHostState and handed to the Scaffold's snackbar
     * host.
     */
    val snackbarController = SnackbarController(SnackbarHostState())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // viewModel() scopes MiniMainViewModel to this activity, so the same instance and
                // its state survive recreation such as a rotation.
                FeedScreen(viewModel<MiniMainViewModel>())
            }
        }
    }

    // Fades the feed out, jumps back to the first page and fades it in again.
    suspend fun restartFeed(pagerState: PagerState, alpha: Animatable<Float, AnimationVector1D>) {
        // Suspends until each spring settles; stiffness 200 is the value of Compose's
        // low-stiffness preset, so both steps are slow and soft.
        alpha.animateTo(0f, spring(stiffness = 200f))
        // scrollToPage jumps without animating through the pages in between.
        pagerState.scrollToPage(0)
        alpha.animateTo(1f, spring(stiffness = 200f))
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun FeedScreen(viewModel: MiniMainViewModel) {
        val context = LocalContext.current
        val state by viewModel.uiState.collectAsState()
        // The page count is a lambda over state.pages, so the pager follows the list as the view
        // model adds pages.
        val pagerState = rememberPagerState(pageCount = { state.pages.size })
        var showFavoriteMessage by remember { mutableStateOf(false) }
        var showCollectionMessage by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val alpha = remember { Animatable(1f) }
        // The watermark text is read from resources once; remember keeps it across recompositions.
        val watermark by remember { mutableStateOf(getString(R.string.watermark)) }
        var showWatermark by remember { mutableStateOf(false) }
        var message by remember { mutableStateOf<MessageData?>(null) }
        // Only starts the collections screen; its result is ignored.
        val collectionsLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {}
        val shareLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            showWatermark = false
        }

        fun shareQuote(quote: UserQuote, theme: Theme) {
            // A non-premium user always gets the watermark; a premium user gets it only with the
            // watermark setting on. It is set before launching so pages draw it while the share
            // flow is open.
            showWatermark = !SettingsManager.isPremiumUser() || SettingsManager.isWatermarkEnabled()
            shareLauncher.launch(
                ShareFlowActivity.newIntent(
                    context,
                    theme,
                    quote,
                    origin = "Mini Main",
                    tabName = viewModel.category.id
                )
            )
        }

        fun openCollections(quote: UserQuote) {
            val intent = Intent(this@MiniMainActivity, EditQuoteCollectionsActivity::class.java)
            // The collections screen receives the quote's quote field under the key "quote".
            intent.putExtra("quote", quote.quote)
            collectionsLauncher.launchWithAnimation(this@MiniMainActivity, intent)
        }

        TrackScreenView("Category Mini Main Screen - Viewed")

        ScreenshotListener("screenShoot") {
            shareApp = "Screenshoot"
            // shareApp must be set before this call, since the ShareScreenshot event it leads to
            // reads the field.
            viewModel.onScreenshot(this@MiniMainActivity, state.currentPageState(pagerState))
        }

        // Keyed on the event object, so it reruns whenever the view model posts a new event; a
        // null event and any other event type fall into the empty else branch, and every handled
        // branch clears the event after acting on it.
        LaunchedEffect(state.event) {
            when (val event = state.event?.consume()) {
                is MiniMainEvent.OpenCollections -> {
                    openCollections(event.quote)
                    viewModel.clearEvent()
                }
                is MiniMainEvent.ShowMessage -> {
                    // Type 0 marks an ordinary message and type 1 an error; MessageBanner receives
                    // it as currentMessage.type.
                    message = MessageData(event.message, 0)
                    viewModel.clearEvent()
                }
                is MiniMainEvent.ShareScreenshot -> {
                    ShareManager.share(
                        this@MiniMainActivity,
                        ShareRequest(shareApp, event.image, event.text, event.theme)
                    )
                    viewModel.clearEvent()
                }
                is MiniMainEvent.ShowError -> {
                    message = MessageData(event.message, 1)
                    viewModel.clearEvent()
                }
                else -> {}
            }
        }

        // The top bar slot is empty because FeedTopBar is drawn inside the Box, over the pager;
        // zero content insets let the feed fill the screen.
        Scaffold(
            topBar = {},
            snackbarHost = { AppSnackbarHost(snackbarController) },
            containerColor = AppTheme.colors.background,
            contentWindowInsets = WindowInsets(0.dp)
        ) { paddingValues ->
            AnimatedVisibility(
                visible = state.pages.isNotEmpty(),
                enter = fadeIn()
            ) {
                Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                    // Dragging while the pager cannot scroll any further starts the feed over.
                    LaunchedEffect(Unit) {
                        // Started once when the Box enters composition and collects the pager's
                        // own interaction source, not the click source created below.
                        pagerState.interactionSource.interactions
                            .filterIsInstance<DragInteraction.Start>()
                            .collect {
                                // A drag on the last page, where the pager cannot scroll forward,
                                // restarts the feed, so ordinary swipes are untouched.
                                if (!pagerState.canScrollForward) {
                                    restartFeed(pagerState, alpha)
                                }
                            }
                    }

                    // Runs for the first page shown and again on each page change. With 10 pages,
                    // reaching page 9 calls onPageChanged, onPageSelected and then onLastPage, in
                    // that order.
                    LaunchedEffect(pagerState.currentPage) {
                        viewModel.onPageChanged(pagerState.currentPage)
                        val pageState = state.currentPageState(pagerState)
                        viewModel.onPageSelected(pageState)
                        if (pagerState.currentPage == pagerState.pageCount - 1) {
                            viewModel.onLastPage(pageState)
                        }
                        if (VoiceSettings.currentMode() == VoiceMode.AUTO_PLAY) {
                            viewModel.onAutoPlay()
                            // Launched in the activity's lifecycleScope, not this effect, so
                            // leaving the page within 500 ms does not cancel the read; it stops
                            // only when the activity's lifecycle ends.
                            lifecycleScope.launch {
                                delay(500L)
                                ReadAloudManager.read(context, pageState.toUserQuote())
                            }
                        }
                    }

                    // A fixed theme is drawn once behind the whole pager; with a random theme each
                    // page draws its own background in QuotePage.
                    if (!state.theme.isRandom) {
                        ThemeBackground(state.theme, false, Modifier.fillMaxSize())
                    }

                    // atMost(0) caps how far a fling may travel from the page where it began, so a
                    // fast swipe does not race through several quotes.
                    val flingBehavior = PagerDefaults.flingBehavior(
                        state = pagerState,
                        pagerSnapDistance = PagerSnapDistance.atMost(0)
                    )
                    // A separate source keeps click interactions apart from the pager's drag
                    // stream; indication = null removes the ripple on taps.
                    val interactionSource = remember { MutableInteractionSource() }

                    VerticalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxSize()
                            .combinedClickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onLongClick = {
                                    AnalyticsManager.logEvent(
                                        "Long Tapped Quote",
                                        mapOf("Origin" to "Mini Main")
                                    )
                                    val pageState = state.pages.getOrNull(pagerState.currentPage)
                                    if (pageState != null) {
                                        // getOrNull lets a long press on an index no longer in the
                                        // list do nothing instead of throwing.
                                        shareQuote(pageState.toUserQuote(), pageState.theme)
                                    }
                                },
                                onDoubleClick = {
                                    val index = pagerState.currentPage
                                    AnalyticsManager.logQuoteEvent(
                                        "Double Tapped Quote",
                                        state.pages[index].details.text,
                                        viewModel.category.id,
                                        ThemeManager.currentTheme().name,
                                        origin = "Mini Main"
                                    )
                                    if (!state.pages[index].details.isFavorite) {
                                        // The toast appears only when the quote is about to become
                                        // a favorite, since the flag is read before
                                        // toggleFavorite.
                                        showFavoriteMessage = true
                                    }
                                    viewModel.toggleFavorite(state.pages[index])
                                },
                                onClick = {
                                    val index = pagerState.currentPage
                                    AnalyticsManager.logQuoteEvent(
                                        "Touched Quote",
                                        state.pages[index].details.text,
                                        viewModel.category.id,
                                        ThemeManager.currentTheme().name,
                                        origin = "Mini Main"
                                    )
                                    scope.launch {
                                        // The page is read when the coroutine runs, not when the
                                        // tap began. With 5 pages, a tap on page 4 restarts the
                                        // feed, and a tap on page 2 animates to page 3.
                                        val current = pagerState.currentPage
                                        if (current == pagerState.pageCount - 1) {
                                            restartFeed(pagerState, alpha)
                                        } else {
                                            pagerState.animateScrollToPage(current + 1)
                                        }
                                    }
                                }
                            ),
                        beyondViewportPageCount = 2,
                        flingBehavior = flingBehavior
                    ) { index ->
                        QuotePage(
                            state.pages[index],
                            watermark,
                            showWatermark,
                            onFavoriteClick = {
                                AnalyticsManager.logQuoteEvent(
                                    "Favorite Touched",
                                    state.pages[index].details.text,
                                    CategoryManager.getSelectedId(),
                                    state.pages[index].theme.name,
                                    null,
                                    origin = "Mini Main"
                                )
                                if (!state.pages[index].details.isFavorite) {
                                    showFavoriteMessage = true
                                }
                                viewModel.toggleFavorite(state.pages[index])
                            },
                            onCollectionClick = {
                                if (!state.pages[index].details.isInCollection) {
                                    showCollectionMessage = true
                                }
                                viewModel.onCollectionClick(state.pages[index])
                            },
                            onShareClick = {
                                AnalyticsManager.logEvent(
                                    "Share Touched",
                                    mapOf("Origin" to "Mini Main")
                                )
                                val pageState = state.pages.getOrNull(index)
                                if (pageState != null) {
                                    shareQuote(pageState.toUserQuote(), pageState.theme)
                                }
                            },
                            onSoundClick = {
                                QuoteReader().read(state.pages[index].toUserQuote())
                            },
                            onInformationClick = {
                                QuoteInfoManager.open(context, state.pages[index].toUserQuote().quote)
                            }
                        )
                    }

                    // With a random theme the bar takes the current page's theme, so it matches
                    // the background under it.
                    FeedTopBar(
                        this@MiniMainActivity,
                        viewModel.category,
                        state.header,
                        if (!state.theme.isRandom) state.theme else state.currentPageState(pagerState).theme,
                        {
                            AnalyticsManager.logBackPressed("Category Mini Main Screen")
                            // Hands back RESULT_OK with an empty intent, the same result the
                            // system back handler at the end of FeedScreen returns.
                            setResult(RESULT_OK, Intent())
                            finishScreen(this@MiniMainActivity)
                        }
                    ) {
                        viewModel.onCategoryClick()
                    }

                    // A local copy lets the delegated message state be smart-cast to non-null.
                    val currentMessage = message
                    if (currentMessage != null) {
                        MessageBanner(
                            currentMessage.type,
                            currentMessage.text,
                            { message = null }
                        ) {
                            // The action button closes the banner and opens collections for the
                            // quote on the current page; the other callback only closes it.
                            message = null
                            openCollections(state.currentUserQuote(pagerState))
                        }
                    }

                    if (state.isLoading) {
                        LoadingOverlay {}
                    }

                    // Both toasts use the current page's text color so they stay readable on its
                    // background; their callbacks clear the flags so each shows once per trigger.
                    if (showFavoriteMessage) {
                        FeedbackToast(
                            painterResource(R.drawable.favorite_added),
                            state.currentTextColor(pagerState, context)
                        ) {
                            showFavoriteMessage = false
                        }
                    }

                    if (showCollectionMessage) {
                        FeedbackToast(
                            painterResource(R.drawable.collection_added),
                            state.currentTextColor(pagerState, context)
                        ) {
                            showCollectionMessage = false
                        }
                    }
                }
            }
        }

        ScreenBackHandler("Category Mini Main Screen") {
            setResult(RESULT_OK, Intent())
            finishScreen(this@MiniMainActivity)
        }
    }

    @Composable
    fun QuotePage(
        quotePageState: QuotePageState,
        watermarkValue: String,
        showWatermark: Boolean,
        onFavoriteClick: () -> Unit,
        onCollectionClick: () -> Unit,
        onShareClick: () -> Unit,
        onSoundClick: () -> Unit,
        onInformationClick: () -> Unit
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The Quote is rebuilt from the page's user quote on every recomposition of this page,
            // with 0 and false passed to createQuote.
            val quote: Quote = QuoteManager.createQuote(
                0,
                quotePageState.toUserQuote().toRenderQuoteFormat(),
                false
            )
            // Only pages flagged showsBackground draw their own theme background; the others show
            // what FeedScreen drew behind the pager.
            if (quotePageState.showsBackground) {
                ThemeBackground(quotePageState.theme, false, Modifier.fillMaxSize())
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                QuoteText(quote, quotePageState.theme, Modifier.fillMaxWidth())
                Watermark(
                    showWatermark,
                    watermarkValue.lowercase(Locale.ROOT),
                    Modifier.fillMaxWidth(),
                    quotePageState.theme.alignment.toAlignment()
                )
            }
            // Drawn last in the Box, so the action buttons sit above the background and the text.
            QuoteActions(
                quotePageState,
                onFavoriteClick,
                onCollectionClick,
                onShareClick,
                onSoundClick,
                onInformationClick
            )
        }
    }
}
