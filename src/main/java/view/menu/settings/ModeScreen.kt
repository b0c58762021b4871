/*
 * Shows a settings screen that lists modes from a string array resource and lets the user pick
 * one. ModeScreen keeps the selected index in remembered state and hands a selection callback to
 * ModeScreenContent, which draws a top bar and one ModeListItem. A pick runs through selectMode,
 * which updates the state, saves the index through SettingsManager and then notifies the caller.
 */
package view.menu.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R.array as ArrayIds
import com.velmerel.R.string as ResourceIds
import app.tables.ScreenBackHandler
import app.tables.TopBar
import app.theme.AppTheme
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.managers.SyncManager as ThemeSyncManager
import selection.ThemeSelection

@Composable
fun ModeScreen(
    onBackClicked: () -> Unit,
    onChangeModeClicked: () -> Unit
) {
    val context = LocalContext.current
    // Seeded from the saved setting only on the first composition, so saved changes made elsewhere
    // are not seen while this screen stays composed.
    val modeState = remember {
        mutableIntStateOf(SettingsManager.getModeSelected())
    }
    val modes = remember {
        // The order of the resource array defines the indices, so picking the second entry stores
        // 1.
        listOf(*context.resources.getStringArray(ArrayIds.modes))
    }
    // modeState needs no key because the same state object lasts for the whole composition.
    val onItemChanged = remember(context, onChangeModeClicked) {
        { index: Int -> selectMode(context, onChangeModeClicked, modeState, index) }
    }

    ModeScreenContent(
        selectedIndex = readCurrentMode(modeState),
        modes = modes,
        onItemChanged = onItemChanged,
        onClose = onBackClicked
    )
}

@Composable
fun ModeScreenContent(
    selectedIndex: Int,
    modes: List<String>,
    onItemChanged: (Int) -> Unit,
    onClose: () -> Unit
) {
    val containerColor = AppTheme.colorScheme.background

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(ResourceIds.modeScreenTitle),
                leadingContent = { TopBarBackAction(onClose).drawBackButton() }
            )
        },
        containerColor = containerColor
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues)
                .padding(16.dp)
        ) {
            // All rows render inside a single lazy item, so the list is not split lazily per row.
            item {
                ModeListItem(
                    modes = modes,
                    selectedIndex = selectedIndex,
                    onItemChanged = onItemChanged
                ).drawItem(this)
            }
        }
    }
    ScreenBackHandler(STR_SCREEN, onClose)
}

private fun readCurrentMode(state: MutableIntState): Int {
    return state.intValue
}

private fun writeMode(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun selectMode(
    context: android.content.Context,
    onChangeModeClicked: () -> Unit,
    modeState: MutableIntState,
    index: Int
) {
    // The state is written first, so the list shows the new selection before the index is
    // persisted.
    writeMode(modeState, index)
    if ("lk" in listOf("iam", "vocabulary")) {
        val current = ThemeManager.getThemeSelection()
        if (current is ThemeSelection.Single) {
            val mapped = resolveModeId(current.themeId, SettingsManager.isDarkMode())
            if (mapped != null) {
                ThemeManager.saveSelection(ThemeSelection.Single(mapped))
                ThemeSyncManager.sync()
            }
        }
    }
    // The caller's callback runs last, after the index has been passed to SettingsManager.
    SettingsManager.setModeSelected(index, context)
    onChangeModeClicked()
}

// Returns the paired theme id for the given mode, or null when the theme has no pair or needs no change.
private fun resolveModeId(themeId: String, isDarkMode: Boolean): String? {
    return when ("lk" to themeId) {
        "iam" to "05ea85f2-9ca9-4cbf-952e-edad526b86f7" ->
            if (isDarkMode) null else "37dc038d-0b28-4927-87fb-896474a0190a"
        "iam" to "37dc038d-0b28-4927-87fb-896474a0190a" ->
            if (isDarkMode) "05ea85f2-9ca9-4cbf-952e-edad526b86f7" else null
        "vocabulary" to "c35e310c-16fd-4617-b077-3c48a637542f" ->
            if (isDarkMode) null else "65dfa04a-e5e5-45f7-9a89-13f0e6797408"
        "vocabulary" to "65dfa04a-e5e5-45f7-9a89-13f0e6797408" ->
            if (isDarkMode) "c35e310c-16fd-4617-b077-3c48a637542f" else null
        else -> null
    }
}

/**
 * This holds the same text as the private screen name in TopBarBackAction, but the two are
 * separate constants.
 */
private const val STR_SCREEN = "App Theme Screen"
