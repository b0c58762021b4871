package com.velmerel.view.onboarding

import android.Manifest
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
import com.velmerel.managers.AppLanguage
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.SettingsManager
import com.velmerel.view.quotes.QuotesHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    @get:Rule
    val rule = createAndroidComposeRule<OnboardingSplashActivity>()

    private fun tap(text: String) {
        rule.onAllNodesWithText(text).onFirst().performClick()
        rule.mainClock.advanceTimeBy(2_500)
        rule.waitForIdle()
    }

    private fun shows(text: String) = rule.onAllNodesWithText(text).onFirst().assertExists()

    @Test
    fun firstLaunchRunsTheOnboardingToHome() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        shows("Welcome")
        tap("Get started"); tap("Next"); tap("Continue")
        // The sign-in step: the stand-in signs in as the local account.
        shows("Create your account")
        tap("Continue with Google")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("How are you feeling today?").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(Tracker.isLoggedIn())
        tap("Good")
        shows("Who do you care about?")
        rule.onNode(hasSetTextAction()).performTextInput("Sam")
        tap("+"); tap("Continue")
        shows("What brings you here?")
        tap("Try it out"); tap("Continue")
        shows("What is your level?")
        tap("Beginner")
        shows("What would you like to improve?")
        tap("Develop empathy"); tap("Continue")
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
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val context = ApplicationProvider.getApplicationContext<Application>()
        for (key in listOf("calm", "warm", "bright")) {
            val uri = "android.resource://${context.packageName}/${getRawResourceId(context, "voice_$key")}"
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), ShadowMediaPlayer.MediaInfo(500, 0))
        }
        rule.onAllNodesWithText("Calm").onFirst().performClick(); rule.waitForIdle()
        assertTrue(players.single().isPlaying)
        rule.onAllNodesWithText("Calm").onFirst().performClick(); rule.waitForIdle()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.single()).state)
        tap("Continue")
        assertEquals("Calm", SettingsManager.selectedAiVoice)
        shows("Set up your reminders")
        tap("Save reminders")
        assertTrue(RoutineRepository.getRoutines().isNotEmpty())
        // The paywall: the billing stand-in's price; a purchase is never paid.
        shows("$29.99/year")
        tap("Continue")
        assertFalse(SettingsManager.isPremiumUser())
        shows("Unlock Premium")
        rule.onAllNodes(hasClickAction()).onLast().performClick()
        rule.mainClock.advanceTimeBy(1_000)
        tap("Remind me later")
        assertTrue(AppLanguage.isOnboardingDone())
        val next = shadowOf(rule.activity).nextStartedActivity
        assertEquals(QuotesHomeActivity::class.java.name, next.component?.className)
    }
}
