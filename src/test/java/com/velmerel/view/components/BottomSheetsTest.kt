/*
 * Shows each bottom sheet on a bare AppCompat host and checks what its buttons do. That covers the
 * fragment result posted under the sheet's key, any preference or setting written, any analytics
 * log line, and whether the sheet is still attached. show() registers result listeners before
 * showing the sheet under the tag sheet. idle() drains the main looper and then Compose after
 * every step, so each assertion sees the sheet's settled state. The premium test restores the free
 * state in a finally block, since that state is shared with the other tests.
 */
package com.velmerel.view.components

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingStandIn
import com.velmerel.managers.MoodUpdateState
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionManager
import com.velmerel.view.sounds.BackgroundSoundActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import util.PreferenceStore

/** Each sheet shown by its own factory from a host Activity: its button's effect and the result its host receives. */
@RunWith(AndroidJUnit4::class)
class BottomSheetsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit creates a fresh instance for each test, so each test gets its own host; setup() brings
     * it to resumed so that sheets can be shown.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val host get() = controller.get()
    /**
     * Holds the latest result bundle for each key, filled by the listeners that show() registers.
     */
    private val results = mutableMapOf<String, Bundle>()

    private fun show(sheet: DialogFragment, vararg keys: String): DialogFragment {
        // The listeners are tied to the host's lifecycle and must exist before the sheet posts
        // anything.
        keys.forEach { key -> host.supportFragmentManager.setFragmentResultListener(key, host) { k, b -> results[k] = b } }
        sheet.show(host.supportFragmentManager, "sheet")
        idle()
        return sheet
    }

    private fun idle() {
        // The main looper goes first so that fragment transactions and results land, then Compose
        // so that the sheet's content settles.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
        idle()
    }

    /**
     * True while the sheet is still in the fragment manager; a dismissed sheet is gone after idle.
     */
    private fun shown() = host.supportFragmentManager.findFragmentByTag("sheet") != null

    /** Tapping [button] posts an empty result under [key] and closes the sheet. */
    private fun postsResult(sheet: DialogFragment, button: String, key: String) {
        show(sheet, key)
        tap(button)
        // The bundle has no entries, so the key alone is the signal.
        assertEquals(0, results.getValue(key).size())
        assertFalse(shown())
    }

    @Test
    fun congratulationsLogsItsButtonAndCloses() {
        show(CongratulationsBottomSheetFragment())
        compose.onNodeWithText("Congratulations!").assertExists()
        tap("Thanks")
        // The tap writes an analytics log naming the primary button and the sheet type.
        assertTrue(ShadowLog.getLogsForTag("Analytics").last().msg.contains("Bottom Sheet Primary Tapped {type=Congratulations}"))
        assertFalse(shown())
    }

    @Test
    fun addToCollectionPostsItsResult() = postsResult(AddToCollectionBottomSheetFragment.create(), "Add to collection", "ADD_TO_COLLECTION_BOTTOM_SHEET")

    @Test
    fun dailyRemindersPostsItsResult() = postsResult(DailyRemindersBottomSheetFragment.newInstance(), "Set reminders", "DAILY_REMINDERS_BOTTOM_SHEET")

    @Test
    fun shareQuotePostsItsResult() = postsResult(ShareQuoteBottomSheetFragment.create(), "Share", "SHARE_QUOTE_BOTTOM_SHEET")

    @Test
    fun tiredOfAdsUpgradePostsItsResult() = postsResult(TiredOfAdsBottomSheetFragment.newInstance(), "Remove ads", "TIRED_OF_ADS_BOTTOM_SHEET")

    @Test
    fun batteryIconRecordsThePromptAndAllowPostsItsResult() {
        val prefs = PreferenceStore.sharedPreferences(ServiceLocator.context)
        show(BatteryBottomSheetFragment.create(), "BATTERY_BOTTOM_SHEET")
        compose.onNodeWithText("Let Velmerel run in the background so reminders arrive on time.").assertExists()
        // The icon (after the close button) is the tertiary action: it records the prompt and leaves the sheet open.
        compose.onAllNodes(hasClickAction())[1].performClick()
        idle()
        // The prompt is recorded under this key, and the sheet stays open.
        assertTrue(prefs.contains("pref_battery_prompt_recordedcom.hrd.lk") && shown())
        tap("Allow")
        assertNotNull(results["BATTERY_BOTTOM_SHEET"])
        assertFalse(shown())
    }

    @Test
    fun downloadAppNamesThePromotedAppAndPostsItsResult() {
        // Created with the host and the promoted app's package; the button is labelled with that
        // app's name.
        show(DownloadAppBottomSheetFragment.create(host, "com.velmerel.facts"), "DOWNLOAD_APP_BOTTOM_SHEET")
        compose.onNodeWithText("Learn something new every day").assertExists()
        tap("Velmerel Facts")
        assertNotNull(results["DOWNLOAD_APP_BOTTOM_SHEET"])
        assertFalse(shown())
    }

    @Test
    fun newCategoryNamesTheCategoriesAndPostsItsResult() {
        show(NewCategoryBottomSheetFragment.create("Love, Hope"), "NEW_CATEGORIES_BOTTOM_SHEET")
        compose.onNodeWithText("New in your subscription: Love, Hope").assertExists()
        tap("Explore")
        assertNotNull(results["NEW_CATEGORIES_BOTTOM_SHEET"])
    }

    @Test
    fun downloadAppAndNewCategorySheetsKeepTheirTextsWhenTheHostIsRecreated() {
        // No result key is given, because only the texts are checked across recreation.
        show(DownloadAppBottomSheetFragment.create(host, "com.velmerel.facts"))
        // Recreating the host rebuilds the sheet, so the texts shown afterwards come from state
        // the sheet kept across recreation.
        controller.recreate()
        idle()
        compose.onNodeWithText("Velmerel Facts").assertExists()
        (host.supportFragmentManager.findFragmentByTag("sheet") as DialogFragment).dismiss()
        show(NewCategoryBottomSheetFragment.create("Love, Hope"))
        controller.recreate()
        idle()
        compose.onNodeWithText("New in your subscription: Love, Hope").assertExists()
    }

    @Test
    fun moodUpdateGreetsByNameOnceAndCloses() {
        // The greeting reads the stored user name.
        PreferenceStore.sharedPreferences(ServiceLocator.context).edit { putString("pref_user_namecom.hrd.lk", "Sam") }
        MoodUpdateState.setNeedsUpdate(true)
        show(MoodUpdateBottomSheetFragment())
        compose.onNodeWithText("Sam, your moods were updated").assertExists()
        // Showing the sheet clears the pending flag, so the greeting appears only once.
        assertFalse(MoodUpdateState.needsUpdate())
        tap("Check in")
        assertFalse(shown())
    }

    @Test
    fun newNavigationIsNeverShownToAPremiumUser() {
        try {
            // Premium is granted, then refreshed so that the subscription state picks it up.
            BillingStandIn.grantPremiumForTest(true)
            SubscriptionManager.refresh()
            show(NewNavigationBottomSheetFragment())
            // For a premium user the sheet removes itself right away.
            assertFalse(shown())
        } finally {
            // Runs even if an assertion fails, so later tests see a free user.
            BillingStandIn.grantPremiumForTest(false)
            SubscriptionManager.refresh()
        }
        // A free user does see the sheet, and Got it closes it.
        show(NewNavigationBottomSheetFragment())
        tap("Got it")
        assertFalse(shown())
    }

    @Test
    fun soundsSliderStoresTheVolumeAndTheRowOpensThePicker() {
        show(SoundsBottomSheetFragment.newInstance(), "SOUNDS_BOTTOM_SHEET")
        compose.onNodeWithText("No voice").assertExists()
        // The first node with a progress range is the volume slider; SetProgress moves it to 80.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(80f) }
        idle()
        assertEquals(80f, SettingsManager.getBackgroundVolume())
        // The new volume is both stored in settings and posted with the result.
        assertEquals(80f, results.getValue("SOUNDS_BOTTOM_SHEET").getFloat("SOUND_VOLUME"))
        tap("Background sound")
        // The row starts the picker for result; the intent is only recorded, not launched.
        val picker = shadowOf(host).nextStartedActivityForResult
        assertEquals(BackgroundSoundActivity::class.java.name, picker.intent.component?.className)
        // The picker stores its choice; on return the row shows it.
        val activity = Robolectric.buildActivity(BackgroundSoundActivity::class.java).setup().get()
        tap("Ocean")
        assertTrue(activity.isFinishing)
        // Delivering the result to the host makes the row read the stored choice again.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, null)
        idle()
        compose.onNode(hasText("Background sound") and hasText("Ocean")).assertExists()
    }
}
