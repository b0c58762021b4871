/*
 * Shows one settings section in its own activity, picked by a route string passed in the intent,
 * inside a Compose navigation graph that holds every section. The route is read in onCreate before
 * setContent, because the nested graph takes it as its start destination when the graph is built.
 * Section screens get callbacks rather than the controller. Most "back" callbacks go through
 * handleAction, which pops one entry or finishes the activity. The Mode and Language sections can
 * instead leave through openQuotesHome or openMainScreen, and the mute screens refresh MuteWords
 * after a change.
 */
package com.velmerel.view.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.RestartHooks
import app.base.BaseActivity
import com.velmerel.managers.MuteWords
import com.velmerel.managers.ScreenIntents
import com.velmerel.view.quotes.QuotesHomeActivity
import common.Extras
import common.horizontallyAnimationComposable
import common.notifyModeChanged
import customization.IconAppRow
import app.onboarding2.OnboardingAiVoiceScreen as VoiceRow
import mute.AddMuteRow
import mute.MuteRow
import reminders.RemindersFaqRow
import reminders.RemindersIssueRow
import reminders.RemindersRow
import reminders.RemindersViewModel
import routes.Routes
import routes.Screen
import view.menu.settings.ContentPreferencesScreen as ContentPreferencesRow
import view.menu.settings.EarnPremiumScreen as EarnPremiumRow
import view.menu.settings.GenderScreen as GenderRow
import view.menu.settings.HelpScreen as HelpRow
import view.menu.settings.LanguageScreen as LanguageRow
import view.menu.settings.ModeScreen as ModeRow
import view.menu.settings.MonkeyTapsScreen as MonkeyTapsRow
import view.menu.settings.SettingsContent
import view.menu.settings.SoundsScreen as SoundsRow
import view.menu.settings.StreaksScreen as StreaksRow
import view.menu.settings.AddNameScreen as UsernameRow
import view.menu.settings.VoteScreen as VoteRow
import app.theme.AppTheme
import app.onboarding2.WordOfDayWidgetScreen as WidgetRow

/**
 * Shows one section of the More menu, chosen by an intent extra, inside a nested
 * navigation graph that holds all the sections.
 */
class MenuSectionActivity : BaseActivity() {

    // Route of the section the graph opens at.
    private var sectionRoute: String = Screen.IconApp.value

    /**
     * Without the section extra, sectionRoute keeps its default and the graph opens at the icon
     * section.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(Extras.SECTION)) {
            sectionRoute = intent.getStringExtra(Extras.SECTION) ?: ""
        }
        // The navigation builder below reads sectionRoute at this point, so the route must already
        // be set.
        setContent {
            AppTheme {
                val context = LocalContext.current
                // One controller, kept across recompositions, is shared by every section's
                // callbacks so that they all push and pop the same back stack.
                val navController = rememberNavController()
                enableEdgeToEdge()
                // The outer start destination is the nested graph's own route, so the host goes
                // straight to sectionRoute. The system-bar padding keeps content clear of the bars
                // once edge-to-edge is on.
                NavHost(
                    navController = navController,
                    startDestination = Routes.More.value,
                    modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars)
                ) {
                    // Each section is a route of the nested graph, which starts at the requested one.
                    navigation(startDestination = sectionRoute, route = Routes.More.value) {
                        // The settings list, which the home's More opens; its rows open the sections below.
                        horizontallyAnimationComposable(Routes.Settings.value) {
                            SettingsContent.SettingsContent { handleAction(navController) }
                        }
                        horizontallyAnimationComposable(Screen.IconApp.value) {
                            // Back from this section closes the activity directly instead of
                            // popping the back stack.
                            IconAppRow { finishWithTransition(this@MenuSectionActivity) }
                        }
                        horizontallyAnimationComposable(Screen.Reminders.value) {
                            // Inside a NavHost destination, viewModel() is scoped to that
                            // destination's back stack entry. The reminders state therefore lasts
                            // only while this entry stays on the stack.
                            val vm = viewModel<RemindersViewModel>()
                            // The second callback pushes the issue screen on top of this one, so
                            // back from there returns here rather than closing the activity.
                            RemindersRow(
                                vm,
                                { handleAction(navController) },
                                { navController.navigate(Screen.RemindersIssue.value) }
                            )
                        }
                        horizontallyAnimationComposable(Screen.RemindersIssue.value) {
                            // This extends the chain one more level. Opened at Reminders, the
                            // stack can become Reminders, Issue, FAQ, and each back press pops one
                            // of them in turn.
                            RemindersIssueRow(
                                { handleAction(navController) },
                                { navController.navigate(Screen.RemindersFaq.value) }
                            )
                        }
                        horizontallyAnimationComposable(Screen.RemindersFaq.value) {
                            RemindersFaqRow { handleAction(navController) }
                        }
                        horizontallyAnimationComposable(Screen.Widget.value) { WidgetRow { handleAction(navController) } }
                        horizontallyAnimationComposable(Screen.Gender.value) { GenderRow { handleAction(navController) } }
                        horizontallyAnimationComposable(Screen.ContentPreferences.value) {
                            ContentPreferencesRow { handleAction(navController) }
                        }
                        horizontallyAnimationComposable(Screen.Mode.value) {
                            // The second callback leaves the graph and brings the quotes home
                            // screen forward after a mode change.
                            ModeRow({ handleAction(navController) }) { openQuotesHome(this@MenuSectionActivity) }
                        }
                        horizontallyAnimationComposable(Screen.Language.value) {
                            // Choosing a language can restart the app at its main screen rather
                            // than just going back.
                            LanguageRow({ handleAction(navController) }) { openMainScreen(this@MenuSectionActivity) }
                        }
                        horizontallyAnimationComposable(Screen.Streaks.value) {
                            StreaksRow { handleAction(navController) }
                        }
                        horizontallyAnimationComposable(Screen.Sounds.value) { SoundsRow { handleAction(navController) } }
                        horizontallyAnimationComposable(Screen.Username.value) {
                            // Both callbacks of the name screen do the same thing and return one
                            // step.
                            UsernameRow({ handleAction(navController) }, { handleAction(navController) })
                        }
                        horizontallyAnimationComposable(Screen.MonkeyTaps.value) { MonkeyTapsRow { handleAction(navController) } }
                        horizontallyAnimationComposable(Screen.Help.value) { HelpRow { handleAction(navController) } }
                        horizontallyAnimationComposable(Screen.EarnPremium.value) { EarnPremiumRow { handleAction(navController) } }
                        horizontallyAnimationComposable(Screen.Vote.value) { VoteRow { handleAction(navController) } }
                        horizontallyAnimationComposable(Screen.Mute.value) {
                            // The muted words are reloaded only when the screen reports a change,
                            // so a plain back press skips the refresh.
                            MuteRow(
                                onMuteChanged = { changed ->
                                    handleAction(navController)
                                    if (changed) {
                                        MuteWords.refresh()
                                    }
                                },
                                onAddMuteWord = { word ->
                                    navController.navigate(
                                        Routes.Settings.value + "/mute/add-mute?muteWord=" + Uri.encode(word.orEmpty())
                                    )
                                }
                            )
                        }
                        // The muteWord argument is declared as a string. A missing value is read
                        // as an empty string, so AddMuteRow always gets a non-null word.
                        horizontallyAnimationComposable(
                            Screen.AddMute.value,
                            listOf(navArgument("muteWord") { type = NavType.StringType })
                        ) { entry ->
                            val muteWord = entry.arguments?.getString("muteWord").orEmpty()
                            // onClosed refreshes MuteWords before popping, so the mute list sees
                            // the new word when it comes back into view.
                            AddMuteRow(
                                muteWord = muteWord,
                                onBack = { handleAction(navController) },
                                onClosed = {
                                    MuteWords.refresh()
                                    handleAction(navController)
                                }
                            )
                        }
                        // The voice screen reuses an onboarding composable and only needs a back
                        // callback.
                        horizontallyAnimationComposable(Screen.Voice.value) { VoiceRow { handleAction(navController) } }
                    }
                }
            }
        }
    }

    /**
     * Goes back one step in [navController], or leaves the activity when there is
     * no previous entry to return to.
     */
    private fun handleAction(navController: NavController) {
        // No previous entry means the current screen is the first one the graph opened at. For
        // example, when the activity was started directly at Help, back finishes the activity
        // instead of popping the only entry.
        if (navController.previousBackStackEntry != null) {
            navController.popBackStack()
        } else {
            finishWithTransition(this)
        }
    }

    /**
     * Marks the activity's result as OK with an empty intent, so the caller sees success.
     */
    private fun openQuotesHome(activity: Activity) {
        activity.setResult(Activity.RESULT_OK, Intent())
        // The mode-change notice is sent before the quotes screen is started.
        notifyModeChanged()
        val intent = Intent(activity, QuotesHomeActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, an existing QuotesHomeActivity lower in the task has the
        // activities above it, this one included, cleared away. That existing instance then
        // receives the intent through onNewIntent instead of a new instance being created.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
    }

    /**
     * When mainScreenIntent returns null, nothing happens and the user stays on this screen.
     */
    private fun openMainScreen(activity: Activity) {
        val intent = ScreenIntents.mainScreenIntent(activity)
        if (intent != null) {
            // The restart hook runs only when a restart will actually follow, and it runs before
            // the task is cleared.
            RestartHooks.beforeRestart()
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the main
            // screen starts fresh and rebuilds its screens, for example with the newly chosen
            // language.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }
}
