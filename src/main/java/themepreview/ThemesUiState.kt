/*
 * Defines the themes screen's state, the events the view model hands the activity, and the taps
 * kept in saved state. The activity reads ThemesUiState and reacts to its wrapped event.
 */
package themepreview

import androidx.compose.ui.geometry.Rect
import com.velmerel.model.UserQuote
import com.velmerel.model.themes.Theme
import com.velmerel.model.themes.ThemeCover
import com.velmerel.view.themes.ThemeContext
import common.TransitionType
import events.Event
import paywall.PaywallSource
import selection.ThemeSelection
import themestate.ThemeMixState
import themestate.ThemeSectionState

/**
 * event is wrapped in Event so that one emission is acted on once. A null event means there is
 * nothing pending.
 */
data class ThemesUiState(
    val isPremium: Boolean,
    val themeContext: ThemeContext,
    val transition: TransitionType,
    val sections: List<ThemeSectionState> = emptyList(),
    val filters: List<ThemeSectionState> = emptyList(),
    val mixes: List<ThemeMixState> = emptyList(),
    val themeSelection: ThemeSelection? = null,
    val event: Event<ThemesEvent>? = null,
)

/**
 * Adding a subclass requires a new branch in the activity's when over these events.
 */
sealed class ThemesEvent {
    /**
     * themeIds is the pool a random theme is drawn from when the event is applied.
     */
    data class ApplyRandomTheme(val themeContext: ThemeContext, val themeIds: List<String>) : ThemesEvent()
    data class ShowPaywall(val source: PaywallSource) : ThemesEvent()
    data class ShowThemePaywall(val source: PaywallSource) : ThemesEvent()
    data class EditTheme(val selection: ThemeSelection) : ThemesEvent()
    data class OpenCreateTheme(val quote: UserQuote?) : ThemesEvent()
    /**
     * The activity does not read these fields; on this event it applies the view model's
     * selectedTheme.
     */
    data class ShowThemes(val themes: List<Theme>, val clickedRect: Rect, val themeCover: ThemeCover) : ThemesEvent()
    /**
     * sectionId may name a section or a filter; the activity looks in both.
     */
    data class ViewAll(val sectionId: String, val themeContext: ThemeContext) : ThemesEvent()
}

/** The tap kept in the saved state, replayed after a paywall or a process restart. */
sealed class ThemeAction : java.io.Serializable {
    data class Selected(val theme: Theme) : ThemeAction()
    data class Edited(val theme: Theme) : ThemeAction()
}
