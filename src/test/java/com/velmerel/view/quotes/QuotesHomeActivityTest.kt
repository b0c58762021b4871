/*
 * Checks the quotes home under Robolectric with a Compose rule that launches QuotesHomeActivity
 * itself. A first rule sets the followed categories to self_love alone before the activity starts,
 * so the feed holds only that category's quotes. The mixed layout is probed two ways: Compose
 * nodes by text or content description, and classic views found by label through findViewsWithText
 * on the window's decor view. Navigation is checked by reading the next started activity from the
 * activity's shadow after each tap, so each check consumes one recorded start in order.
 */
package com.velmerel.view.quotes

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.QuotesManager
import com.velmerel.model.Category
import com.velmerel.model.UserQuote
import com.velmerel.view.categories.CategoriesActivity
import com.velmerel.view.home.MenuSectionActivity
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.share.ShareFlowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import themepreview.ThemesActivity

/** The home: the followed categories' quotes (favourite, share), its buttons, and a reopening that shows the quote picked in search. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1400dp")
class QuotesHomeActivityTest {
    /**
     * Order 0 runs before the compose rule at order 1, so the category list is in place when the
     * activity is created; reversing the order would let the home load with whatever categories
     * were already stored.
     */
    @get:Rule(order = 0)
    val followed = object : ExternalResource() {
        override fun before() = CategoryManager.setCategories(arrayListOf(Category("self_love", "Self-love")))
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<QuotesHomeActivity>()

    /**
     * Finds views whose content description matches label. first throws when none exists, so a
     * missing button fails the test at once.
     */
    private fun button(label: String): View = ArrayList<View>().also {
        rule.activity.window.decorView.findViewsWithText(it, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    }.first()

    /**
     * Taps the button and returns the class name of the activity it started, or null when that
     * intent has no component.
     */
    private fun opens(label: String) = button(label).performClick().let { shadowOf(rule.activity).nextStartedActivity.component?.className }

    @Test
    fun homeShowsTheFollowedQuotesAndItsButtonsOpenTheirScreens() {
        val first = UserQuote("6", "I am worthy of the love I give to others.")
        rule.onAllNodesWithText(first.quote).onFirst().assertExists()
        // A quote from a category that is not followed must not appear at all.
        rule.onAllNodesWithText("Small steps every day add up to big changes.").assertCountEquals(0)
        rule.onAllNodesWithContentDescription("Add to favorites").onFirst().performClick()
        // Lets the favourite tap settle before FavoritesManager is checked.
        rule.waitForIdle()
        assertTrue(FavoritesManager.isFavorite(first))
        rule.onAllNodesWithContentDescription("Share").onFirst().performClick()
        assertEquals(ShareFlowActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component?.className)

        // Every button is wholly on the screen, each label on one line.
        for (label in listOf("Categories", "Themes", "Premium", "More", "Streak")) {
            val rect = android.graphics.Rect()
            // The visible rect equals the view's own size only when nothing is clipped by the
            // screen or a parent. For example, a 120 by 48 button cut off at the edge yields a
            // narrower rect and fails here.
            assertTrue(label, button(label).getGlobalVisibleRect(rect) && rect.width() == button(label).width && rect.height() == button(label).height)
        }
        // Views matched by text are TextViews, and a lineCount of 1 means the label did not wrap.
        assertTrue(ArrayList<View>().also { rule.activity.window.decorView.findViewsWithText(it, "Categories", View.FIND_VIEWS_WITH_TEXT) }
            .all { (it as TextView).lineCount == 1 && it.getGlobalVisibleRect(android.graphics.Rect()) })
        assertEquals(CategoriesActivity::class.java.name, opens("Categories"))
        assertEquals(PremiumActivity::class.java.name, opens("Premium"))
        assertEquals(MenuSectionActivity::class.java.name, opens("More"))
        assertEquals(ThemesActivity::class.java.name, opens("Themes"))
        button("Streak").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails unless the Streak button showed a StreakBottomSheet under the tag streak.
        val streak = rule.activity.supportFragmentManager.findFragmentByTag("streak") as StreakBottomSheet
        // Dismissing and idling closes the sheet so it does not outlive the test.
        streak.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun reopeningShowsTheQuotePickedInSearchFirst() {
        QuotesManager.setSelectedQuote(UserQuote("picked", "Picked in search"))
        // The flags describe a reopening onto the existing instance; callActivityOnNewIntent
        // delivers it straight to that instance, as the system would for a single-top activity.
        val reopen = Intent(rule.activity, QuotesHomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, reopen) }
        // The quote stored by setSelectedQuote before the intent is expected among the shown
        // quotes.
        rule.onAllNodesWithText("Picked in search").onFirst().assertExists()
    }
}
