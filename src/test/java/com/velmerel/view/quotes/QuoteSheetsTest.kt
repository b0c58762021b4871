/*
 * Drives the quote screens' bottom sheets and two activities under Robolectric, using a Compose
 * rule that attaches to whichever activity ActivityScenario launches. Each sheet is shown on the
 * host activity's fragment manager, and the main looper is idled so the dialog and its composition
 * exist. A button is then tapped and the Bundles the sheet posts under its result key are read
 * from a list filled by results. QuoteVoiceActivity serves both as the voice picker under test and
 * as the host for every sheet.
 */
package com.velmerel.view.quotes

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.velmerel.R
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.managers.SettingsManager
import com.velmerel.view.sounds.QuoteVoiceActivity
import com.velmerel.view.toolkit.ToolkitActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The mood, streak and progress-goal sheets, the quote voice picker and the toolkit. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1400dp")
class QuoteSheetsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Collects, in order, every Bundle posted under key on the activity's fragment manager. The
     * listener is tied to the activity's lifecycle, and a second listener for the same key
     * replaces the first, so each key gets one live list.
     */
    private fun results(activity: FragmentActivity, key: String) = mutableListOf<Bundle>().also { list ->
        activity.supportFragmentManager.setFragmentResultListener(key, activity) { _, bundle -> list += bundle }
    }

    @Test
    fun voicePickerStoresTheVoiceAndTheSheetsReportWhatWasChosen() {
        // Launched both to test the voice picker and to host the sheets afterwards.
        val scenario = ActivityScenario.launch(QuoteVoiceActivity::class.java)
        compose.onNodeWithText("Calm").performClick()
        // The tap is expected to write straight through to SettingsManager, with no save step.
        assertEquals("Calm", SettingsManager.selectedAiVoice)

        lateinit var activity: FragmentActivity
        // The live instance is captured so the sheets below can be shown outside the callback.
        scenario.onActivity { activity = it }
        run {
            val moods = results(activity, "mood_picker")
            QuotesMoodFragment.newInstance().show(activity.supportFragmentManager, "mood")
            // Idling runs the pending transaction that adds the dialog; without it the sheet's
            // Compose content has no node to find.
            shadowOf(Looper.getMainLooper()).idle()
            compose.onNodeWithText("Good").performClick()
            // The choice is posted once, 300 ms after the tap.
            assertTrue(moods.isEmpty())
            // Advancing the shadow clock by exactly 300 ms releases the delayed post. The Bundle
            // carries a Serializable MoodPickerResult under result, compared by equality with a
            // fresh MoodItem.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            assertEquals(listOf(MoodPickerResult.Selected(com.velmerel.model.MoodItem("Good", "Good"))), moods.map { it.getSerializable("result") })

            val streak = results(activity, "streak_bottom_sheet_action")
            StreakBottomSheet.newInstance(true).show(activity.supportFragmentManager, "streak")
            shadowOf(Looper.getMainLooper()).idle()
            compose.onNodeWithText("Keep going").performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // single fails if the sheet posted no Bundle or more than one. The three flags are
            // read in a fixed order so one list comparison checks them all; newInstance(true) is
            // expected to give show_animation true.
            assertEquals(listOf(true, true, false), streak.single().let { listOf(it.getBoolean("show_animation"), it.getBoolean("show_toast"), it.getBoolean("share")) })

            val goal = ProgressGoalBottomSheet()
            goal.show(activity.supportFragmentManager, "goal")
            shadowOf(Looper.getMainLooper()).idle()
            // The goal text lives in the sheet's classic view hierarchy, not in Compose, so
            // requireView must come after the idle that creates it.
            assertEquals("Read 20 quotes a day to reach your goal", goal.requireView().findViewById<TextView>(R.id.goalText).text.toString())
            compose.onNodeWithText("Got it").performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Got it is expected to dismiss the sheet, so after idling it is no longer added.
            assertTrue(!goal.isAdded)
        }
        scenario.close()
    }

    @Test
    fun streakSheetShownAgainAfterRecreationReportsItsAnimationFlag() {
        val scenario = ActivityScenario.launch(QuoteVoiceActivity::class.java)
        // The sheet is shown before recreate so the fragment manager saves it and restores it into
        // the new activity.
        scenario.onActivity { StreakBottomSheet.newInstance(true).show(it.supportFragmentManager, "streak") }
        shadowOf(Looper.getMainLooper()).idle()
        scenario.recreate()
        lateinit var activity: FragmentActivity
        scenario.onActivity { activity = it }
        // The listener goes on the recreated instance, since the first instance's listener ended
        // with its lifecycle.
        val streak = results(activity, "streak_bottom_sheet_action")
        compose.onNodeWithText("Keep going").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // show_animation still being true means the flag passed to newInstance survived the
        // restore of the sheet.
        assertTrue(streak.single().getBoolean("show_animation"))
        scenario.close()
    }

    @Test
    fun toolkitShowsItsTitleAndCloses() {
        val scenario = ActivityScenario.launch(ToolkitActivity::class.java)
        compose.onNodeWithText("Toolkit").assertExists()
        compose.onNodeWithText("Close").performClick()
        // isFinishing is read before scenario.close destroys the activity.
        scenario.onActivity { assertTrue(it.isFinishing) }
        scenario.close()
    }
}
