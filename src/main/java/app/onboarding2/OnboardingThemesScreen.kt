/*
 * Shows the onboarding step where the user picks a visual theme from a three-column grid and then
 * continues. The stateful OnboardingThemesScreen builds the theme list, holds the current
 * selection and logs analytics, then passes plain data and callbacks to the stateless
 * OnboardingThemesScreenContent, which only draws them. A tap on a tile updates the selection, and
 * the continue button asks the theme loader to load it before the chosen key goes to onContinue.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ThemesManager
import com.velmerel.model.themes.Theme
import com.velmerel.model.themes.ThemeBackground
import app.tables.OnboardingHeader
import app.tables.PrimaryButton
import app.tables.ThemeItem
import app.tables.rememberLaunchCallback
import config.OnboardingConfig
import com.velmerel.model.BackgroundType
import shared.onboardingHorizontalAlignment
import shared.onboardingModifier
import shared.rememberThemeLoader

@Composable
fun OnboardingThemesScreen(
    userTheme: String,
    onContinue: (String) -> Unit
) {
    // The list is built once, because remember has no keys, so later changes to the catalog or the
    // config flag do not rebuild it while this screen stays composed.
    val themes = remember {
        val themes = ThemesManager.catalog().themes().toMutableStateList()

        // Puts the default dark theme of the flavor in the first slot
        if (OnboardingConfig.isDarkDefaultThemeEnabled() && listOf(
                "iam",
                "vocabulary"
            ).contains("lk")
        ) {
            // Only one of two fixed themes is chosen here, by the same flavor check as the
            // enclosing condition.
            val extraTheme =
                if (listOf("iam").contains("lk")) {
                    Theme(
                        key = "37dc038d-0b28-4927-87fb-896474a0190a",
                        name = "iamdefaultdark",
                        mainColor = "#443635",
                        invertText = true,
                        soundSuggestionsAllowed = false,
                        backgroundImage = ThemeBackground(
                            type = BackgroundType.image,
                            url = "https://cdn.themes.example/images/iamdefaultdark_thumbnail.jpg"
                        )
                    )
                } else {
                    Theme(
                        key = "65dfa04a-e5e5-45f7-9a89-13f0e6797408",
                        name = "defaultdarkvoc",
                        mainColor = "#262626",
                        invertText = true,
                        soundSuggestionsAllowed = false,
                        backgroundImage = ThemeBackground(
                            type = BackgroundType.image,
                            url = "https://cdn.themes.example/images/defaultdarkvoc_thumbnail.jpg"
                        )
                    )
                }

            when {
                // On a non-empty list this overwrites slot 0, so the catalog's original first
                // theme is dropped rather than shifted down; an empty list just gains the one
                // theme.
                themes.isNotEmpty() -> themes[0] = extraTheme
                else -> themes.add(0, extraTheme)
            }
        }

        themes
    }

    // This falls back to the first theme when userTheme matches no key, which requires a non-empty
    // list, since first() throws on an empty one.
    var selectedTheme by remember { mutableStateOf(themes.firstOrNull { it.key == userTheme } ?: themes.first()) }

    // The loader gets the same starting theme as the selection, but through its own lookup rather
    // than reading selectedTheme.
    val themeLoader = rememberThemeLoader(themes.firstOrNull { it.key == userTheme } ?: themes.first())

    OnboardingThemesScreenContent(
        themes = themes,
        selectedTheme = selectedTheme,
        onThemeSelected = {
            selectedTheme = it

            AnalyticsManager.logEvent(
                "Onboarding Theme - Theme Option Selected",
                mapOf(
                    "Theme" to it.name,
                    "Position" to themes.indexOf(it)
                )
            )
        },
        onContinue = rememberLaunchCallback {
            // Position comes from indexOf, which compares by equality and returns -1 for a theme
            // not in the list.
            AnalyticsManager.logEvent(
                "Onboarding Theme - Continue Button Tapped",
                mapOf(
                    "Theme" to selectedTheme.name,
                    "Position" to themes.indexOf(selectedTheme)
                )
            )

            // onContinue runs only from the loader's callback, with the key of the theme the
            // loader passes back.
            themeLoader.load(selectedTheme) { onContinue(it.key) }
        }
    )
}

@Composable
fun OnboardingThemesScreenContent(
    themes: List<Theme>,
    selectedTheme: Theme,
    onThemeSelected: (Theme) -> Unit,
    onContinue: () -> Unit,
) {
    Column(
        modifier = onboardingModifier(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = onboardingHorizontalAlignment()
    ) {
        OnboardingHeader(
            stringResource(R.string.onboarding_themes_title),
            stringResource(R.string.onboarding_themes_subtitle)
        )

        // This weighted spacer takes up the free height, pushing the grid and button to the bottom
        // under the header.
        Spacer(Modifier.weight(1f))

        // With three fixed columns, seven themes lay out as rows of 3, 3 and 1, with 12dp gaps
        // both ways.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            content = {
                items(themes) { theme ->
                    val isSelected = theme == selectedTheme

                    // Selection is checked with ==, so any tile equal to selectedTheme is drawn as
                    // selected.
                    ThemeItem(
                        theme = theme,
                        isSelected = isSelected,
                        onClick = {
                            onThemeSelected(theme)
                        }
                    )
                }
            }
        )

        // The button just forwards the caller's callback; loading and logging happen in
        // OnboardingThemesScreen.
        PrimaryButton(
            text = stringResource(R.string.onboarding_themes_continue),
            modifier = Modifier.fillMaxWidth(),
            onClick = onContinue
        )
    }
}
