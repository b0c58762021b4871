/*
 * Launches the Compose host activity at a chosen graph route and checks back navigation through
 * its people screens. It then shows the bookmark confirmation sheet over the quotes home and reads
 * the result that comes back through the fragment result API.
 */
package com.velmerel.view

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.model.PeopleType
import com.velmerel.view.menu.more.collections.BookmarkBottomSheet
import com.velmerel.view.menu.more.collections.BookmarkResult
import com.velmerel.view.quotes.QuotesHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import people.PeopleStore
import utils.Constants

/** The people and name flow in its host, and the bookmark confirmation sheet. */
@RunWith(AndroidJUnit4::class)
class ComposeMainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun peopleFlowOpensTheNameEditorAndBackLeavesTheActivity() {
        // Seeded before launch so the list shows the family names joined as Mum, Dad.
        PeopleStore.set(PeopleType.Family, listOf("Mum", "Dad"))
        // The two extras start the graph on home and open the home/people route.
        val scenario = ActivityScenario.launch<ComposeMainActivity>(
            Intent(ApplicationProvider.getApplicationContext(), ComposeMainActivity::class.java)
                .putExtra(Constants.EXTRA_START_DESTINATION, "home")
                .putExtra(Constants.EXTRA_GRAPH_ROUTE, "home/people")
        )
        compose.onNodeWithText("Mum, Dad").assertExists()
        compose.onNodeWithText("Your name").performClick()
        compose.onNodeWithText("What should we call you?").assertExists()
        // On the name editor, back returns to the list; on the list, back leaves the activity.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Mum, Dad").assertExists()
        scenario.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            // With no screen left to return to, back finishes the activity.
            assertTrue(it.isFinishing)
        }
    }

    @Test
    fun bookmarkSheetConfirmsTheSaveAndReportsRemove() {
        val scenario = ActivityScenario.launch(QuotesHomeActivity::class.java)
        var result: Any? = null
        scenario.onActivity { activity ->
            val fm = (activity as FragmentActivity).supportFragmentManager
            // Registered before the sheet is shown, so its result reaches this listener under the
            // same key.
            fm.setFragmentResultListener("bookmark_bottomsheet", activity) { _, b -> result = b.getSerializable("result") }
            BookmarkBottomSheet.newInstance(0, "Favorites", -1).show(fm, "bookmark")
            // Runs the show transaction right away so the sheet's view exists to be clicked.
            fm.executePendingTransactions()
            val view = (fm.findFragmentByTag("bookmark") as BookmarkBottomSheet).requireView()
            assertEquals("Saved to Favorites", view.findViewById<android.widget.TextView>(com.velmerel.R.id.title).text.toString())
            view.findViewById<android.view.View>(com.velmerel.R.id.buttonBookmark).performClick()
        }
        // The result listener only fires once the main looper has run the queued work.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BookmarkResult.Remove, result)
        scenario.close()
    }
}
