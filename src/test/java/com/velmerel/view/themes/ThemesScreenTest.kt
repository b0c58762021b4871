/*
 * Covers ThemesActivity and ThemeFontsActivity. Premium is switched through BillingStandIn, and
 * picks are checked through ThemeManager's selection, current theme and random theme ids. Screens
 * opened in response are read in order from the activity shadow. The font picker is driven through
 * its classic views (search field, empty state and expandable font list), and its pick is returned
 * as JSON under EXTRA_FONT_JSON.
 */
package com.velmerel.view.themes

import android.app.Activity
import android.view.View
import android.widget.ExpandableListView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingStandIn
import com.velmerel.R
import com.velmerel.managers.FontJsonParser
import com.velmerel.managers.ThemeManager
import com.velmerel.utils.EXTRA_FONT_JSON
import com.velmerel.view.premium.PremiumSaleActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.themes.editor.EditThemeActivityV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import selection.ThemeSelection
import themepreview.ThemesActivity

/** The themes screen (paywall for a free user; a premium user's pick drawn by the home, a mix marked, a row edited) and the font picker's result. */
@RunWith(AndroidJUnit4::class)
class ThemesScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    @Test
    fun freeUserPremiumThemeAndMixOpenPaywallAndPremiumPicksAreApplied() {
        val free = ActivityScenario.launch(ThemesActivity::class.java)
        // For a free user, both a premium theme and a mix open the paywall instead of applying, so
        // two PremiumSaleActivity starts are queued in tap order.
        compose.onNodeWithText("Night Premium").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Calm").performClick()
        compose.waitForIdle()
        free.onActivity {
            assertEquals(PremiumSaleActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className)
            assertEquals(PremiumSaleActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className)
        }

        BillingStandIn.grantPremiumForTest(true)
        // The free screen is closed before the premium one launches so text queries find a single
        // set of rows.
        free.close()
        val premium = ActivityScenario.launch(ThemesActivity::class.java)
        compose.onNodeWithText("Ocean").performClick()
        compose.waitForIdle()
        // A single pick is stored as ThemeSelection.Single with the row's id.
        assertEquals(ThemeSelection.Single("ocean"), ThemeManager.getThemeSelection())
        // The home comes back drawing the picked theme: its background and text colour.
        premium.onActivity { assertEquals(QuotesHomeActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className) }
        // The current theme's background value and colour are the pair the home is expected to
        // draw.
        assertEquals("#2F6F8F" to "#FFFFFFFF", ThemeManager.getCurrentTheme().run { backgroundTheme?.value to color })
        compose.onNodeWithText("Random").performClick()
        compose.waitForIdle()
        // Random stores the whole id list as the selection and makes one of those themes current,
        // so the current id must be in the list and the list must hold more than one id.
        val random = ThemeManager.getRandomThemeIds()
        assertEquals(ThemeSelection.Random(random), ThemeManager.getThemeSelection())
        assertTrue(random.size > 1 && ThemeManager.getCurrentTheme().id in random)
    }

    @Test
    fun premiumMixIsMarkedAsChosenAndTheHomeDrawsOneOfItsThemes() {
        BillingStandIn.grantPremiumForTest(true)
        // use closes the scenario after the pick, so the second launch rebuilds the rows from
        // stored state.
        ActivityScenario.launch(ThemesActivity::class.java).use {
            compose.onNodeWithText("Calm").performClick()
            compose.waitForIdle()
        }
        assertTrue(ThemeManager.getCurrentTheme().id in listOf("ocean", "forest"))
        ActivityScenario.launch(ThemesActivity::class.java)
        // The check mark on the relaunched row comes from the stored selection.
        compose.onNodeWithText("Calm ✓").assertExists()
    }

    @Test
    fun editOpensTheEditorOnThatRowsTheme() {
        BillingStandIn.grantPremiumForTest(true)
        val scenario = ActivityScenario.launch(ThemesActivity::class.java)
        // Index 1 of the Edit buttons is expected to be the Ocean row, whose theme must be in the
        // edit slot when the editor opens.
        compose.onAllNodesWithText("Edit")[1].performClick()
        compose.waitForIdle()
        scenario.onActivity { assertEquals(EditThemeActivityV2::class.java.name, shadowOf(it).nextStartedActivityForResult.intent.component?.className) }
        assertEquals("Ocean", ThemeManager.getEditTheme()?.name)
    }

    @Test
    fun fontSearchErasedAfterNoMatchShowsTheWholeListAgain() {
        ActivityScenario.launch(ThemeFontsActivity::class.java).onActivity {
            val search = it.findViewById<android.widget.EditText>(R.id.editSearch)
            search.setText("zzz")
            // Deleting one character at a time runs the search at zzz, zz, z and finally empty;
            // the empty search must restore the full list and hide the empty state.
            repeat(3) { search.text.delete(search.length() - 1, search.length()) }
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.expandableListFonts).visibility)
            assertEquals(View.GONE, it.findViewById<View>(R.id.linearEmpty).visibility)
        }
    }

    @Test
    fun pickedFontComesBackAsJsonAndEmptySearchShowsEmptyState() {
        val scenario = ActivityScenario.launchActivityForResult(ThemeFontsActivity::class.java)
        scenario.onActivity {
            it.findViewById<android.widget.EditText>(R.id.editSearch).setText("zzz")
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.linearEmpty).visibility)
            // Clearing the search before picking restores the groups, so group 1 exists to expand.
            it.findViewById<View>(R.id.imgClearSearch).performClick()
            val list = it.findViewById<ExpandableListView>(R.id.expandableListFonts)
            list.expandGroup(1)
            // Measuring and laying out by hand at 1080 by 1920 gives the list child views. With
            // group 0 collapsed, child 0 is its header, child 1 is group 1's header and child 2 is
            // group 1's first font.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.getChildAt(2).performClick()
        }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The JSON must parse back to a font named Serif.
        val font = FontJsonParser().parse(scenario.result.resultData.getStringExtra(EXTRA_FONT_JSON)!!)
        assertEquals("Serif", font?.name)
    }
}
