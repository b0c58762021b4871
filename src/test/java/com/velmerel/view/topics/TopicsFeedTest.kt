/*
 * Launches two screens under Robolectric and drives their Compose content through an empty compose
 * rule, which finds the composition of whichever activity ActivityScenario has started. The feed
 * tests open MiniMainActivity on the "quotes" category: one toggles a favourite through its
 * button, checks it against FavoritesManager and leaves with back, the other swipes the pager on
 * to the next quote. The selector test opens TopicsSelectorActivity with an empty serialized
 * selection, checks which activity two taps start, then saves one topic and reads it back from
 * both the result intent and CategoryManager.
 */
package com.velmerel.view.topics

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.utils.Extras
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.QuotesManager
import com.velmerel.model.Category
import com.velmerel.model.UserQuote
import com.velmerel.view.premium.PremiumActivity
import common.IntentExtras
import common.MixSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A category's feed (read, favourite) and the followed-topics selector with its premium lock. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1400dp")
class TopicsFeedTest {
    /**
     * The rule owns no activity, so each test must launch one with ActivityScenario before it
     * looks for nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Used only to build explicit intents for the screens under test.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun feedShowsTheCategorysQuotesAndTogglesAFavourite() {
        // Its id and text match the first quote of the "quotes" category, so FavoritesManager can
        // be asked about it after each click.
        val first = UserQuote("1", "Small steps every day add up to big changes.")
        val intent = Intent(app, MiniMainActivity::class.java).putExtra(Extras.CATEGORY, Category("quotes", "Quotes"))
        // Launched for a result so that the result code can be read once back closes the screen.
        val scenario = ActivityScenario.launchActivityForResult<MiniMainActivity>(intent)
        // The text can match more than one node, so onFirst is needed; assertExists does not
        // require the node to be on screen.
        compose.onAllNodesWithText(first.quote).onFirst().assertExists()
        // Back and each quote button show their words; the favourite's word follows its state.
        for (word in listOf("Back", "Add to favorites", "Add to a collection", "Share", "Read aloud", "About this quote")) {
            compose.onAllNodesWithText(word).onFirst().assertIsDisplayed()
        }
        compose.onAllNodesWithContentDescription("Add to favorites").onFirst().performClick()
        // Lets the click's recomposition and the favourite write settle before the manager is
        // asked.
        compose.waitForIdle()
        assertTrue(FavoritesManager.isFavorite(first))
        // The button's label follows the new state, so it now reads "Remove from favorites".
        compose.onAllNodesWithText("Remove from favorites").onFirst().assertIsDisplayed()
        compose.onAllNodesWithContentDescription("Remove from favorites").onFirst().performClick()
        compose.waitForIdle()
        assertTrue(!FavoritesManager.isFavorite(first))
        // onNodeWithText fails unless exactly one node matches, so the title appears once.
        compose.onNodeWithText("Quotes").assertExists()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The result exists only after the activity has finished, so this also proves that back
        // closes the screen.
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        scenario.close()
        // The mood tracker's category, opened by its key, has its own content.
        assertEquals("11", QuotesManager.quotesFor(CategoryManager.getCategory("mood", app)).first().id)
    }

    @Test
    fun aSwipeInTheFeedMovesOnToTheNextQuote() {
        val intent = Intent(app, MiniMainActivity::class.java).putExtra(Extras.CATEGORY, Category("quotes", "Quotes"))
        // use closes the scenario even when an assertion fails.
        ActivityScenario.launch<MiniMainActivity>(intent).use {
            // The only node with a scroll-to-index action is taken to be the feed's pager, and an
            // upward swipe turns it one page.
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performTouchInput { swipeUp() }
            compose.waitForIdle()
            // The pager merges its pages' texts; each page's own text node tells which one shows.
            compose.onNodeWithText("Today is a good day to begin again.", useUnmergedTree = true).assertIsDisplayed()
            // The first quote's node still exists off screen, hence assertIsNotDisplayed rather
            // than assertDoesNotExist.
            compose.onNodeWithText("Small steps every day add up to big changes.", useUnmergedTree = true).assertIsNotDisplayed()
        }
    }

    @Test
    fun selectorLocksPremiumTopicsAndSavesTheFollowedOnes() {
        // Starts from no own quotes, so the tap on "My own quotes" does not depend on quotes left
        // behind by other tests.
        OwnQuotesManager.getAllQuotes().forEach(OwnQuotesManager::removeQuote)
        // The empty selection is written with MixSerializer, the same format the saved topics are
        // read back with.
        val intent = Intent(app, TopicsSelectorActivity::class.java)
            .putExtra(Extras.SELECTED_TOPICS, MixSerializer.serialize(emptyList()))
        val scenario = ActivityScenario.launchActivityForResult<TopicsSelectorActivity>(intent)
        // Self-love is locked; BillingStandIn reports no purchase unless a test grants one, so the
        // tap opens the paywall instead of selecting it.
        compose.onNodeWithText("Self-love").performClick()
        compose.waitForIdle()
        scenario.onActivity {
            // nextStartedActivity removes the intent it returns from the shadow's queue, so the
            // next check sees the following start.
            val premium = shadowOf(it).nextStartedActivity
            assertEquals(PremiumActivity::class.java.name, premium.component?.className)
            // The source extra tells the paywall which screen sent the user.
            assertEquals("Followed Categories Screen", premium.getStringExtra(IntentExtras.PREMIUM_SOURCE))
        }
        compose.onNodeWithText("My own quotes").performClick()
        compose.waitForIdle()
        scenario.onActivity { assertEquals("fromMixSelector", shadowOf(it).nextStartedActivity.getStringExtra(IntentExtras.SOURCE)) }
        compose.onNodeWithText("Quotes").performClick()
        // More than one node reads "Save", so the first is taken.
        compose.onAllNodesWithText("Save").onFirst().performClick()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // Only "quotes" is saved: the locked topic and "My own quotes" opened other screens
        // instead of being selected.
        assertEquals(listOf("quotes"), MixSerializer.deserialize(scenario.result.resultData.getStringExtra(IntentExtras.TOPICS)).map { it.id })
        // The same choice is also stored as the user's followed categories.
        assertEquals(listOf("quotes"), CategoryManager.getUserCategories().map { it.id })
        scenario.close()
    }
}
