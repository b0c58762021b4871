/*
 * Drives the categories hub, the empty-source screen, quote search and the category mix picker.
 * Each tap is checked by the intent it starts rather than by the screen it leads to. Robolectric
 * records started activities without launching them, so next() and nextStartedActivity pop the
 * latest recorded intent, and each assertion reads the one produced by the tap before it. The tall
 * screen qualifier keeps every hub entry visible, so taps need no scrolling.
 */
package com.velmerel.view.categories

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.R
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.premium.PremiumSaleActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.topics.TopicsSelectorActivity
import common.IntentExtras
import common.MixSerializer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The categories hub (its own entries, empty sources, premium topics), quote search and the category mix picker. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1400dp")
class CategoryScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<CategoriesActivity>()

    /**
     * Pops one recorded intent; each call consumes it, so call it once per tap.
     */
    private fun next() = shadowOf(rule.activity).nextStartedActivity

    @Test
    fun hubOpensEmptySourcesSearchAndLocksPremiumTopics() {
        // Removes every own quote so that this source is empty and the hub sends the user to the
        // empty screen.
        OwnQuotesManager.getAllQuotes().forEach(OwnQuotesManager::removeQuote)
        rule.onNodeWithText("My own quotes").performClick()
        rule.waitForIdle()
        next().let {
            assertEquals(EmptyContentActivity::class.java.name, it.component?.className)
            // The empty screen is told which source is empty.
            assertEquals("fromOwn", it.getStringExtra(IntentExtras.SOURCE))
        }
        // The seventh of the app's own entries shows too.
        rule.onNodeWithText("Followed topics").performClick()
        rule.waitForIdle()
        assertEquals(TopicsSelectorActivity::class.java.name, next().component?.className)
        // A free user's tap on a premium topic opens the paywall.
        rule.onNodeWithText("Self-love").performClick()
        rule.waitForIdle()
        // For a free user, the paywall opens instead of the topic.
        assertEquals(PremiumSaleActivity::class.java.name, next().component?.className)
        // Search: the top bar's search action, a term, the keyboard's search key.
        val actions = rule.onAllNodes(hasClickAction())
        // Picks, by its bounds in the root, the first clickable node near the top right corner,
        // which is the search action.
        actions[actions.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top < 150f && it.boundsInRoot.left > 300f }].performClick()
        rule.onNode(hasSetTextAction()).performTextInput("calm")
        // The keyboard's search action starts a search with the typed term.
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.waitForIdle()
        next().let {
            assertEquals(QuotesSearchActivity::class.java.name, it.component?.className)
            assertEquals("calm", it.getStringExtra(IntentExtras.QUERY))
        }
    }
}

/**
 * Uses the same tall screen as the hub test. Each test launches its own activity, so the compose
 * rule starts empty.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1400dp")
class CategorySourceScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun emptySourceShowsItsMessageAndItsButtonOpensTheHub() {
        val intent = Intent(app, EmptyContentActivity::class.java).putExtra(IntentExtras.SOURCE, "fromFavorites")
        // Built directly with Robolectric and brought up to the resumed state.
        val activity = Robolectric.buildActivity(EmptyContentActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.cant_add_favorites_message), activity.findViewById<android.widget.TextView>(R.id.messageText).text)
        activity.findViewById<android.view.View>(R.id.actionButton).performClick()
        assertEquals(CategoriesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.finish()
    }

    @Test
    fun searchFindsTheCategoriesQuotesAndAPickGoesHome() {
        // A query that matches nothing shows the empty message; use closes this scenario before
        // the next launch.
        ActivityScenario.launch<QuotesSearchActivity>(Intent(app, QuotesSearchActivity::class.java).putExtra(IntentExtras.QUERY, "zzz")).use {
            compose.onNodeWithText("No quotes found").assertExists()
        }
        val scenario = ActivityScenario.launch<QuotesSearchActivity>(Intent(app, QuotesSearchActivity::class.java).putExtra(IntentExtras.QUERY, "calm"))
        // Tapping a result opens the quotes home.
        compose.onNodeWithText("I breathe in calm and breathe out worry.").performClick()
        scenario.onActivity { assertEquals(QuotesHomeActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className) }
        scenario.close()
    }

    @Test
    fun mixPickerReturnsTheChosenCategoriesAndLocksPremiumOnes() {
        // Launched for result so the saved picks can be read from the result intent.
        val scenario = ActivityScenario.launchActivityForResult(CategoriesSelectorMixActivity::class.java)
        compose.onNodeWithText("Self-love").performClick()
        // An empty UI task followed by an idle wait lets the paywall start be recorded before it
        // is read.
        scenario.onActivity { it.runOnUiThread {} }
        compose.waitForIdle()
        scenario.onActivity {
            val premium = shadowOf(it).nextStartedActivity
            assertEquals(PremiumActivity::class.java.name, premium.component?.className)
            // The paywall is told it was opened from the widget mix screen.
            assertEquals("Widget Configuration Categories Mix Screen", premium.getStringExtra(IntentExtras.PREMIUM_SOURCE))
        }
        compose.onNodeWithText("Quotes").performClick()
        // More than one node reads Save; the first one is the action that returns the result.
        compose.onAllNodesWithText("Save").onFirst().performClick()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // Only Quotes is returned, because the locked Self-love tap did not select it.
        assertEquals(listOf("quotes"), MixSerializer.deserialize(scenario.result.resultData.getStringExtra(IntentExtras.SELECTED_MIXES)).map { it.id })
        scenario.close()
    }
}
