/*
 * Builds the home screen from MiniMainViewModel's uiState: a vertical pager of quote pages over
 * the theme background, a category title on top and a wrapping row of navigation buttons at the
 * bottom. The view model is captured into feed on first composition so that onNewIntent can ask it
 * to reload. Each page offers favourite, share and read-aloud actions. The bottom buttons start
 * other activities or show the streak sheet. Several of these buttons are classic Views hosted
 * through AndroidView.
 */
package com.velmerel.view.quotes

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.base.BaseActivity
import app.theme.AppTheme
import audio.QuoteReader
import com.velmerel.R
import com.velmerel.managers.QuoteManager
import com.velmerel.managers.SettingsManager
import com.velmerel.utils.customviews.AnimatedButtonHomeView
import com.velmerel.utils.customviews.ButtonHomeView
import com.velmerel.view.categories.CategoriesActivity
import com.velmerel.view.home.MenuSectionActivity
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.share.ShareFlowActivity
import com.velmerel.view.topics.MiniMainViewModel
import com.velmerel.view.topics.toRenderQuoteFormat
import components.LabelledIconButton
import components.QuoteText
import components.ThemeBackground
import components.quoteTextColor
import feed.favoriteIcon
import feed.rememberFeedScreenState
import feed.toUserQuote
import utils.ActivityNavigator
import utils.IntentExtras

/**
 * The home: the quotes of the user's categories on the current theme, and the buttons to the screens
 * the home leads to. Reopened with CLEAR_TOP and SINGLE_TOP, it reloads (after a mode change, say).
 */
class QuotesHomeActivity : BaseActivity() {
    /**
     * Null until setContent first composes HomeScreen. Afterwards it holds the same view model
     * that the composable observes.
     */
    private var feed: MiniMainViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // viewModel() returns the activity-scoped instance on every recomposition, so feed
                // keeps pointing at the one the screen observes.
                HomeScreen(viewModel<MiniMainViewModel>().also { feed = it })
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The safe call skips reloading when an intent arrives before the first composition.
        feed?.reload()
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun HomeScreen(viewModel: MiniMainViewModel) {
        val state by viewModel.uiState.collectAsState()
        // The page count is read through a lambda, so the pager follows changes to state.pages
        // without being recreated.
        val pagerState = rememberPagerState(pageCount = { state.pages.size })
        val feedState = rememberFeedScreenState()
        val accent = AppTheme.colors.accent
        // Keyed on the header only. The accent passed is whatever was current when the header last
        // changed.
        LaunchedEffect(state.header) { feedState.updateCategory(state.header, accent) }
        Box(Modifier.fillMaxSize()) {
            ThemeBackground(state.theme, false, Modifier.fillMaxSize())
            VerticalPager(pagerState, Modifier.fillMaxSize()) { index ->
                val page = state.pages[index]
                Column(Modifier.fillMaxSize().padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
                    // The page index goes into createQuote together with the page converted to the
                    // render format.
                    QuoteText(QuoteManager.createQuote(index, page.toUserQuote().toRenderQuoteFormat(), false), page.theme, Modifier.fillMaxWidth())
                    Row {
                        val tint = quoteTextColor(page.theme)
                        // The label names what a tap will do: unfavourite on a favourite page,
                        // favourite otherwise.
                        val favorite = if (page.details.isFavorite) R.string.feed_action_unfavorite else R.string.feed_action_favorite
                        LabelledIconButton(favoriteIcon(page.details.isFavorite), stringResource(favorite), tint) { viewModel.toggleFavorite(page) }
                        LabelledIconButton(R.drawable.ic_share, stringResource(R.string.feed_action_share), tint) {
                            startActivity(ShareFlowActivity.newIntent(this@QuotesHomeActivity, page.theme, page.toUserQuote(), origin = "Home"))
                        }
                        // A new QuoteReader is made for each tap.
                        LabelledIconButton(R.drawable.ic_sound, stringResource(R.string.feed_action_sound), tint) { QuoteReader().read(page.toUserQuote()) }
                    }
                }
            }
            // Drawn after the pager in the Box, so the title sits above the pages. It shows
            // feedState.category, which the effect above fills from the header.
            Text(feedState.category, Modifier.align(Alignment.TopCenter).systemBarsPadding().padding(16.dp), color = feedState.accentColor)
            // The buttons wrap onto a second line where one line can't hold them all.
            FlowRow(
                Modifier.align(Alignment.BottomCenter).systemBarsPadding().padding(16.dp),
                Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                Arrangement.spacedBy(8.dp),
            ) {
                HomeButton(R.string.home_categories, R.drawable.ic_categories) { startActivity(Intent(this@QuotesHomeActivity, CategoriesActivity::class.java)) }
                HomeButton(R.string.home_themes, R.drawable.ic_themes) { ActivityNavigator.openThemes(this@QuotesHomeActivity) }
                // Read during composition, so once the user becomes premium the premium button
                // disappears only after a recomposition.
                if (!SettingsManager.isPremiumUser()) {
                    HomeButton(R.string.home_premium, R.drawable.ic_premium) {
                        startActivity(Intent(this@QuotesHomeActivity, PremiumActivity::class.java).putExtra(IntentExtras.PREMIUM_SOURCE, "Home"))
                    }
                }
                // Opens the menu section on the Settings route.
                HomeButton(R.string.home_more, R.drawable.ic_more) { startActivity(Intent(this@QuotesHomeActivity, MenuSectionActivity::class.java).putExtra(common.Extras.SECTION, routes.Routes.Settings.value)) }
                // Converted to an ARGB int because the View takes a colour int.
                val streakTint = AppTheme.colors.textPrimary.toArgb()
                // The factory runs once and there is no update block, so tint and text stay as
                // they were at creation even if the theme colours change.
                AndroidView({ context ->
                    AnimatedButtonHomeView(context, null).apply {
                        // The day count is drawn in the tint, on the card's light background.
                        tint = streakTint
                        setupLottie()
                        playAnimation()
                        text = context.getString(R.string.home_streak)
                        contentDescription = text
                        // Shows the streak sheet through the activity's fragment manager under the
                        // tag "streak".
                        setOnClickListener { StreakBottomSheet.newInstance(true).show(supportFragmentManager, "streak") }
                    }
                })
            }
        }
    }

    /**
     * Hosts a ButtonHomeView. The label, icon and click lambda are taken only when the factory
     * first builds the view.
     */
    @Composable
    private fun HomeButton(text: Int, icon: Int, onClick: () -> Unit) {
        // Resolved during composition because the AndroidView factory is not a composable and
        // cannot call stringResource.
        val label = stringResource(text)
        AndroidView({ context ->
            ButtonHomeView(context, null).apply {
                this.text = label
                setIconResource(icon)
                contentDescription = label
                setOnClickListener { onClick() }
            }
        })
    }
}
