/*
 * Hosts a Compose theme editor that starts from the Theme passed in the "theme" intent extra, or
 * from a default, and keeps an EditorState draft holding that starting theme, the theme being
 * edited and the selected panel. Each helper builds a new draft from the current one and assigns
 * it, which triggers recomposition of EditorUi, and most also log an analytics event. Cancel
 * compares the edited theme to the starting one and either closes at once or shows a confirmation
 * dialog. Save persists the edited theme, returns RESULT_OK and closes.
 */
package com.velmerel.view.themes.editor

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.base.BaseActivity
import colors.ColorFormat
import com.velmerel.managers.Analytics
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Alignment
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType
import com.velmerel.model.Stroke
import com.velmerel.model.Theme
import dialogs.ConfirmationDialog
import editor.EditorComposables
import editor.EditorPanel
import editor.EditorState
import themes.ThemeDefaults

class EditThemeActivityV3 : BaseActivity() {

    /**
     * A no-op here, because the whole UI is set up in onCreate.
     */
    override fun onContentReady() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing transparent for both the light and dark scrim lets content draw under a
        // see-through status bar.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.Transparent.toArgb(), Color.Transparent.toArgb())
        )
        setContent {
            // ---------- Estado ----------
            val initialTheme = remember {
                // From API 33 the typed overload is used; older versions read an untyped
                // Parcelable and safe-cast it, so an extra of the wrong type becomes null rather
                // than throwing.
                val extra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("theme", Theme::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("theme") as? Theme
                }
                // The incoming theme has its textShadow cleared, so the later unsaved-changes
                // check compares against this stripped copy, not the raw extra. A missing extra
                // falls back to the default theme.
                extra?.copy(textShadow = null) ?: ThemeDefaults.getDefaultTheme()
            }
            var showLeaveDialog by remember { mutableStateOf(false) }
            // Both constructor arguments start as the same theme, and every edit below replaces
            // the current one while the other is left as passed. Held in remember, so it lasts
            // across recompositions.
            var draft by remember { mutableStateOf(EditorState(initialTheme, initialTheme)) }
            val activity = this@EditThemeActivityV3

            // ---------- Helpers ----------
            fun updateSelection(status: EditorPanel) {
                // Changes only which panel is selected and leaves the theme untouched.
                draft = draft.copy(selectedPanel = status)
            }

            fun onBackgroundImageSelected(path: String) {
                // Stores the picked path as a file background and swaps it in with copy(current =
                // ...) rather than withTheme. No analytics event is logged here.
                draft = draft.current.copy(backgroundTheme = BackgroundTheme(path, BackgroundType.file)).let { draft.copy(current = it) }
            }

            fun onBackgroundColorSelected(option: ThemeOption.ColorOption) {
                Analytics.logEvent(
                    event = "Theme Editor - Background color selected", params = mapOf(
                        "Color" to ColorFormat.toHex(option.value),
                        "Origin" to "Editor"
                    )
                )
                // The color is converted to a hex string both for the event and for the stored
                // background value.
                draft = draft.current.copy(backgroundTheme = BackgroundTheme(ColorFormat.toHex(option.value), BackgroundType.color)).let { draft.withTheme(it) }
            }

            fun onTextOptionChanged(option: ThemeOption) {
                when (option) {
                    is ThemeOption.ColorOption -> {
                        Analytics.logEvent(
                            event = "Theme Editor - Text values list scrolled",
                            params = mapOf(
                                "Color" to ColorFormat.toHex(option.value),
                                "Origin" to "Editor"
                            )
                        )
                        draft = draft.current.copy(color = ColorFormat.toHex(option.value)).let { draft.withTheme(it) }
                    }

                    is ThemeOption.AlignmentOption -> {
                        // Steps to the next entry by ordinal. With three entries, index 0 goes to
                        // 1, 1 goes to 2, and 2 wraps to 1, so index 0 is only reached if a theme
                        // starts there.
                        val alignmentOptions = Alignment.entries
                        val currentAlignment = draft.current.alignment
                        // After the last alignment, cycling continues from the second entry
                        val nextAlignment = if (currentAlignment == alignmentOptions.last()) {
                            alignmentOptions[1]
                        } else {
                            alignmentOptions[currentAlignment.ordinal + 1]
                        }
                        Analytics.logEvent(
                            event = "Theme Editor - Text values list scrolled",
                            params = mapOf(
                                "Alignment" to nextAlignment.name,
                                "Origin" to "Editor"
                            )
                        )
                        draft = draft.current.copy(alignment = nextAlignment).let { draft.withTheme(it) }
                    }

                    is ThemeOption.FontOption -> {
                        Analytics.logEvent(
                            event = "Theme Editor - Text values list scrolled",
                            params = mapOf(
                                "Font" to option.value.name,
                                "Origin" to "Editor"
                            )
                        )
                        draft = draft.current.copy(font = option.value.name).let { draft.withTheme(it) }
                    }

                    is ThemeOption.TextSizeOption -> {
                        // The event is logged only when the chosen size differs from
                        // monkeyTextSize, but the text size is written on every call.
                        if (option.value != draft.current.monkeyTextSize) {
                            Analytics.logEvent(
                                event = "Theme Editor - Text values list scrolled",
                                params = mapOf(
                                    "Text Size" to option.value.size,
                                    "Origin" to "Editor"
                                )
                            )
                        }
                        draft = draft.current.copy(textSize = option.value.size).let { draft.withTheme(it) }
                    }

                    is ThemeOption.StrokeOption -> {
                        // Cycles none -> medium -> high -> none; low moves to high
                        val nextStroke = when (draft.current.stroke) {
                            Stroke.none -> Stroke.medium
                            Stroke.low, Stroke.medium -> Stroke.high
                            Stroke.high -> Stroke.none
                        }
                        // The logged name comes from the option passed in, while the stored value
                        // is the nextStroke computed from the draft.
                        Analytics.logEvent(
                            event = "Theme Editor - Text values list scrolled",
                            params = mapOf(
                                "Stroke" to option.value.name,
                                "Origin" to "Editor"
                            )
                        )
                        draft = draft.current.copy(stroke = nextStroke).let { draft.withTheme(it) }
                    }

                    else -> Unit
                }
            }

            fun onCancelTapped(initialTheme: Theme) {
                Analytics.logEvent("Theme Editor - Cancel tapped")
                if (draft.current != initialTheme) {
                    showLeaveDialog = true
                } else {
                    activity.closeScreen(activity)
                }
            }

            // Tracks first, then saves and sets the result before closing, so the caller sees
            // RESULT_OK. The Intent carries no extras, so the caller learns only that a save
            // happened.
            fun onSaveTapped() {
                Analytics.trackThemeSaved(draft.current)
                ThemeManager.saveTheme(draft.current)
                activity.setResult(RESULT_OK, Intent())
                activity.closeScreen(activity)
            }

            // ---------- UI ----------
            if (showLeaveDialog) {
                ConfirmationDialog(
                    type = EditorComposables.dialogIcon,
                    description = "You'll lose all your changes",
                    primaryAction = "Leave" to {
                        Analytics.logEvent(
                            event = Analytics.Event.THEME_EDITOR_LEAVE_WITHOUT_SAVED,
                            params = mapOf("type" to Analytics.Event.THEME_EDITOR)
                        )
                        activity.closeScreen(activity)
                    },
                    secundaryAction = "Keep editing" to {
                        Analytics.logEvent(
                            event = Analytics.Event.KEEP_EDITING,
                            params = mapOf("type" to Analytics.Event.THEME_EDITOR)
                        )
                        showLeaveDialog = false
                    },
                    onShowEvent = {
                        Analytics.logEvent(
                            event = Analytics.Event.THEME_EDITOR_LEAVE_DIALOG_SHOWN,
                            params = mapOf("type" to Analytics.Event.THEME_EDITOR)
                        )
                    },
                    onDismissEvent = {
                        Analytics.logEvent(
                            event = Analytics.Event.THEME_EDITOR_LEAVE_DIALOG_DISMISSED,
                            params = mapOf("type" to Analytics.Event.THEME_EDITOR)
                        )
                        showLeaveDialog = false
                    }
                )
            }

            // Hands the draft and the local helpers to EditorUi, which reports user actions back
            // through these callbacks. The next draft is always built by the helpers here.
            EditorUi(
                state = draft,
                onPanelChanged = ::updateSelection,
                onBackgroundImageSelected = ::onBackgroundImageSelected,
                onBackgroundColorSelected = ::onBackgroundColorSelected,
                onTextOptionChanged = ::onTextOptionChanged,
                onCancel = { onCancelTapped(initialTheme) },
                onSave = { onSaveTapped() }
            )
        }
    }

    /**
     * Declared empty, with no members.
     */
    companion object
}
