/*
 * Drives the steps with one saveable step number; each screen's callback stores its pick in local
 * state and sets the next step. Two steps branch: the level decides whether the advanced-words
 * step runs, and choosing no wallpaper skips its configuration step. Every step from 11 on shows
 * the reminder screen with the stored routines, or with a default routine when there are none, and
 * any save there calls goToPremium.
 */
package screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.onboarding2.AdvancedWord
import app.onboarding2.LevelAdvancedScreen
import app.onboarding2.OnboardingAiVoiceScreen
import app.onboarding2.OnboardingLevelScreen
import app.onboarding2.OnboardingLoginScreen
import app.onboarding2.OnboardingMoodScreen
import app.onboarding2.OnboardingPeopleScreen
import app.onboarding2.OnboardingPurposesScreen
import app.onboarding2.OnboardingReminderScreen
import app.onboarding2.OnboardingTagsScreen
import app.onboarding2.OnboardingThemesScreen
import app.onboarding2.OnboardingWallpapersConfigScreen
import app.onboarding2.Purpose
import app.onboarding2.WallpapersScreen
import com.velmerel.R
import com.velmerel.managers.OnboardingTags
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Tag
import com.velmerel.model.Wallpaper
import com.velmerel.model.themes.Theme

/**
 * The onboarding steps between the welcome pages and the paywall, one app.onboarding2 screen
 * each, in this order, from the sign-in. The level and the areas to improve are stored as the user's tags; the
 * other screens store their own picks. The last step calls [goToPremium].
 */
@Composable
fun OnboardingScreen(goToPremium: () -> Unit) {
    // Only the step survives recreation; the picks below use remember and start again from their
    // initial values.
    var step by rememberSaveable { mutableIntStateOf(0) }
    var mood by remember { mutableStateOf<String?>(null) }
    var people by remember { mutableStateOf(emptyList<String>()) }
    var purposes by remember { mutableStateOf(emptyList<Purpose>()) }
    // Starts at the first persona tag, so that list must not be empty.
    var level by remember { mutableStateOf(OnboardingTags.getPersonaTags().first()) }
    var words by remember { mutableStateOf(emptyList<AdvancedWord>()) }
    var tags by remember { mutableStateOf(emptyList<Tag>()) }
    var theme by remember { mutableStateOf("") }
    var wallpaper by remember { mutableStateOf<Wallpaper?>(null) }
    var wallpaperTheme by remember { mutableStateOf<Theme?>(null) }
    when (step) {
        0 -> OnboardingLoginScreen(onNext = { step = 1 })
        1 -> OnboardingMoodScreen(mood) { mood = it; step = 2 }
        2 -> OnboardingPeopleScreen(
            stringResource(R.string.onboarding_people_title),
            stringResource(R.string.onboarding_people_subtitle),
            stringResource(R.string.onboarding_people_example),
            stringResource(R.string.onboarding_people_cta),
            people,
        ) { people = it; step = 3 }
        3 -> OnboardingPurposesScreen(purposes) { purposes = it.toList(); step = 4 }
        4 -> OnboardingLevelScreen(level) {
            level = it
            // Saves the level ahead of the tags picked so far, which are still empty on the first
            // pass.
            SettingsManager.saveTags(listOf(it) + tags)
            // Example: a level whose id is "advanced" leads to step 5; any other level skips to
            // step 6.
            step = if (it.id == "advanced") 5 else 6
        }
        5 -> LevelAdvancedScreen(words) { words = it.toList(); step = 6 }
        6 -> OnboardingTagsScreen(tags) {
            tags = it.toList()
            // Saves the level again, now followed by the chosen tags.
            SettingsManager.saveTags(listOf(level) + tags)
            step = 7
        }
        7 -> OnboardingThemesScreen(theme) { theme = it; step = 8 }
        8 -> WallpapersScreen(wallpaper?.id.orEmpty()) { picked, option ->
            wallpaper = picked
            wallpaperTheme = option?.theme
            // A null pick jumps to step 10, so step 9's non-null assertion on wallpaper is reached
            // only after a wallpaper was picked.
            step = if (picked != null) 9 else 10
        }
        9 -> OnboardingWallpapersConfigScreen(wallpaper!!, wallpaperTheme) { wallpaper = it; step = 10 }
        // The chosen voice is not kept here; the callback only advances the step.
        10 -> OnboardingAiVoiceScreen(onVoiceSelected = { step = 11 })
        else -> OnboardingReminderScreen(RoutineRepository.getRoutines().ifEmpty { listOf(RoutineRepository.createDefaultRoutine()) }) { _, _ -> goToPremium() }
    }
}
