/*
 * Walks the first-launch onboarding that the rule starts in OnboardingSplashActivity, tapping
 * through each step by its text and checking what each step stores. toWidgetStep is the shared
 * path, from welcome through sign-in, questions, theme, voice, reminders and paywall, up to the
 * widget step. The second test enables widget pinning before that path and then plays the
 * launcher's pinned broadcast. Every tap advances the Compose main clock by 2.5 seconds, so timed
 * transitions between steps finish before the next lookup.
 */
package com.velmerel.view.onboarding

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.app.Application
import android.media.MediaPlayer
import app.util.getRawResourceId
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import androidx.work.testing.WorkManagerTestInitHelper
import app.session.Tracker
import com.velmerel.R
import com.velmerel.managers.AppLanguage
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.widget.WordOfDayWidgetProvider
import java.time.LocalDate
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The first launch, from the launcher: welcome, the sign-in and the onboarding steps, the paywall, the widget step, home. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1400dp")
class OnboardingFlowTest {
    /**
     * createAndroidComposeRule launches the splash activity before each test; rule.activity is
     * that instance, whose shadow later yields the home intent.
     */
    @get:Rule
    val rule = createAndroidComposeRule<OnboardingSplashActivity>()

    /**
     * After the click, the clock advance runs any delays or animations, and waitForIdle lets
     * recomposition settle before the next step is looked up.
     */
    private fun tap(text: String) {
        rule.onAllNodesWithText(text).onFirst().performClick()
        rule.mainClock.advanceTimeBy(2_500)
        rule.waitForIdle()
    }

    private fun shows(text: String) = rule.onAllNodesWithText(text).onFirst().assertExists()

    /** From the launcher through the steps and the paywall to the widget step. */
    private fun toWidgetStep() {
        // The notification permission is granted up front, so the reminders step finds it already
        // given.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        shows("Welcome")
        tap("Get started"); tap("Next"); tap("Continue")
        // The sign-in step: the stand-in signs in as the local account.
        shows("Create your account")
        tap("Continue with Google")
        // Sign-in completes asynchronously, so the test polls for up to 5 seconds for the mood
        // question before checking the login.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("How are you feeling today?").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(Tracker.isLoggedIn())
        tap("Good")
        shows("Who do you care about?")
        rule.onNode(hasSetTextAction()).performTextInput("Sam")
        // "+" adds the typed name before Continue moves on.
        tap("+"); tap("Continue")
        shows("What brings you here?")
        tap("Try it out"); tap("Continue")
        shows("What is your level?")
        tap("Beginner")
        shows("What would you like to improve?")
        tap("Develop empathy"); tap("Continue")
        // Tags are stored in the order chosen: the level first, then the goal.
        assertEquals(listOf("beginner", "develop_empathy"), SettingsManager.getTags().map { it.id })
        shows("Choose a theme")
        tap("Continue")
        shows("Pick a wallpaper")
        tap("Continue")
        shows("Show a quote on the wallpaper")
        tap("Continue")
        shows("Pick an AI voice")
        // The media player is told about the shipped samples, as a device would play them.
        val players = mutableListOf<MediaPlayer>()
        // Every MediaPlayer created from here on is collected, so the test can count them and
        // inspect their states.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val context = ApplicationProvider.getApplicationContext<Application>()
        for (key in listOf("calm", "warm", "bright")) {
            val uri = "android.resource://${context.packageName}/${getRawResourceId(context, "voice_$key")}"
            // MediaInfo(500, 0) registers a 500 ms sample with no preparation delay; a data source
            // with no registered info would make the shadow player fail on setDataSource.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), ShadowMediaPlayer.MediaInfo(500, 0))
        }
        rule.onAllNodesWithText("Calm").onFirst().performClick(); rule.waitForIdle()
        // single() also proves that only one player has been created so far.
        assertTrue(players.single().isPlaying)
        rule.onAllNodesWithText("Calm").onFirst().performClick(); rule.waitForIdle()
        // A second tap on the same voice leaves its player in END, the state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.single()).state)
        // Leaving the step releases the sample still playing.
        rule.onAllNodesWithText("Calm").onFirst().performClick(); rule.waitForIdle()
        // The third tap creates a new player, so last() is that one.
        assertTrue(players.last().isPlaying)
        tap("Continue")
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.last()).state)
        assertEquals("Calm", SettingsManager.selectedAiVoice)
        shows("Set up your reminders")
        tap("Save reminders")
        assertTrue(RoutineRepository.getRoutines().isNotEmpty())
        // The paywall: the billing stand-in's price; a purchase is never paid.
        shows("$29.99/year")
        tap("Continue")
        assertFalse(SettingsManager.isPremiumUser())
        shows("Unlock Premium")
        // Taps the last clickable node on the Unlock Premium screen, then advances the clock by
        // one second for the move to the widget step.
        rule.onAllNodes(hasClickAction()).onLast().performClick()
        rule.mainClock.advanceTimeBy(1_000)
    }

    private fun assertHomeOpened() {
        assertTrue(AppLanguage.isOnboardingDone())
        // The home intent is consumed from the splash activity's shadow.
        val next = shadowOf(rule.activity).nextStartedActivity
        assertEquals(QuotesHomeActivity::class.java.name, next.component?.className)
    }

    @Test
    fun firstLaunchRunsTheOnboardingToHome() {
        toWidgetStep()
        tap("Install widget") // the launcher can't pin widgets: the step moves on
        assertHomeOpened()
    }

    @Test
    fun installWidgetPlacesTheWordOfTheDay() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val manager = AppWidgetManager.getInstance(context)
        // The shadow AppWidgetManager is told pinning is supported, so tapping Install widget
        // requests a pin and waits for the callback.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        toWidgetStep()
        tap("Install widget")
        // The launcher places the widget and answers through the step's callback.
        context.sendBroadcast(Intent("com.velmerel.action.WIDGET_PINNED_WOD_ONB").setPackage(context.packageName))
        // Idling the main looper delivers the broadcast before the widget is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires that exactly one word-of-day widget id exists.
        val id = manager.getAppWidgetIds(ComponentName(context, WordOfDayWidgetProvider::class.java)).single()
        assertNotNull(WidgetManager.findWidget(id))
        assertHomeOpened()
        val words = JSONArray(context.assets.open("words.json").reader().readText())
        // The word is picked by today's epoch day modulo the list length; for example, epoch day
        // 20000 with 365 words gives index 20000 % 365 = 290.
        val today = words.getJSONObject((LocalDate.now().toEpochDay() % words.length()).toInt())
        // getViewFor returns the view inflated from the widget's RemoteViews, so the text fields
        // show what the provider set.
        val view = shadowOf(manager).getViewFor(id)
        assertEquals(today.getString("word"), view.findViewById<TextView>(R.id.wordOfDayWord).text.toString())
        assertEquals(today.getString("definition"), view.findViewById<TextView>(R.id.wordOfDayDefinition).text.toString())
    }
}
