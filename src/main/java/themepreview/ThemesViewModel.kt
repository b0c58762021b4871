/*
 * Drives a theme picker screen. It reads the launch extras (widget, wallpaper, quote, practice
 * configuration and transition) from the SavedStateHandle. It picks a context and a repository
 * preview flow, maps each preview into section, filter and mix states, marks the current
 * selection, and publishes the result through a StateFlow. User actions become one-shot
 * ThemesEvent values held in the state's event field until resetState clears them. Pending theme
 * actions are stored under ACTION so that restoreSelection and handleResult can continue after a
 * paywall or an editor returns.
 */
package themepreview

import entities.FilterOptionType as FilterAction
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.RemoteConfig
import app.config.RemoteConfigKey
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.model.PracticeConfiguration
import com.velmerel.model.UserQuote
import com.velmerel.model.Wallpaper
import com.velmerel.model.Widget
import com.velmerel.model.themes.Theme
import com.velmerel.model.themes.ThemeCover
import com.velmerel.model.themes.ThemesPreview
import com.velmerel.view.themes.ThemeContext
import themestate.ThemeItem
import themestate.ThemeMixState
import themestate.ThemeMixType
import themestate.ThemeSectionState
import themestate.ThemesPreviewState
import themes.ThemesRepository
import selection.ThemeSelection
import androidx.compose.ui.geometry.Rect
import utils.AppLogger
import helpers.IntentExtras
import common.TransitionType
import events.Event
import paywall.PaywallSource
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

internal class ThemesViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val themesRepository = ServiceLocator.get<ThemesRepository>()
    private val widget: Widget? = savedStateHandle.get<Widget?>(IntentExtras.EXTRA_WIDGET)
    private val wallpaper: Wallpaper? = savedStateHandle.get<Wallpaper?>(IntentExtras.EXTRA_WALLPAPER)
    private val quote: UserQuote? = savedStateHandle.get<UserQuote>(IntentExtras.EXTRA_QUOTE)
    private val practiceConfiguration: PracticeConfiguration? =
        savedStateHandle.get<PracticeConfiguration>(IntentExtras.EXTRA_PRACTICE_CONFIGURATION)
    private val transition = savedStateHandle.get<TransitionType?>(IntentExtras.EXTRA_TRANSITION_TYPE)
        ?: TransitionType.Vertical

    /**
     * Kept in memory only, not in the SavedStateHandle, so a recreated view model replays with
     * Rect.Zero.
     */
    private var clickedRect: Rect = Rect.Zero
    var selectedTheme: ThemeSelection? = null
        private set

    /**
     * themeContext is a getter with no backing field. It only reads the three extras assigned
     * above, so calling it here works even though it is declared below.
     */
    private val uiState = MutableStateFlow(
        ThemesUiState(
            isPremium = SettingsManager.isPremiumUser(),
            themeContext = themeContext,
            transition = transition,
        )
    )
    val uiStateFlow: StateFlow<ThemesUiState> = uiState

    /**
     * Precedence is practiceConfiguration, then widget, then wallpaper. With both a widget and a
     * wallpaper present, the result is Widget.
     */
    val themeContext: ThemeContext
        get() = when {
            practiceConfiguration != null -> ThemeContext.App
            widget != null -> ThemeContext.Widget
            wallpaper != null -> ThemeContext.Wallpaper
            else -> ThemeContext.App
        }

    /**
     * Read from the SavedStateHandle on every access, so it always reflects the latest saveAction
     * call.
     */
    private val savedAction: ThemeAction?
        get() = savedStateHandle.get<ThemeAction>(ACTION)

    init {
        AppLogger.log(TAG, "transition is $transition")
        // Each preview emission is converted, has its current selection marked (resolveSelection
        // may suspend on cover lookups), and is then written to uiState by applySelection.
        // collect() has no body; it only drives the chain. mapLatest cancels an apply still in
        // progress when a newer preview arrives.
        viewModelScope.launch {
            createPreviewFlow()
                .map { preview ->
                    preview.toThemesPreviewState()
                }
                .map { state ->
                    state.resolveSelection()
                }
                .mapLatest { state ->
                    state.applySelection()
                }
                .collect()
        }
    }

    /**
     * Uses the same precedence as themeContext. Both a practice configuration and the no-extras
     * case fall back to the app preview.
     */
    private fun createPreviewFlow(): Flow<ThemesPreview> {
        Log.v("ThemesPreview", "previewFlow")
        return when {
            practiceConfiguration != null -> themesRepository.getAppPreview()
            widget != null -> themesRepository.getWidgetPreview()
            wallpaper != null -> themesRepository.getWallpaperPreview()
            else -> themesRepository.getAppPreview()
        }
    }

    /**
     * Takes only the first emission and skips resolveSelection, so every item arrives with
     * selected = false and themeSelection is left unchanged. Mixes are sorted by averageColor,
     * unlike the init pipeline, which keeps preview order. An empty flow returns without touching
     * the state.
     */
    fun loadPreview() {
        viewModelScope.launch {
            val preview = createPreviewFlow().firstOrNull() ?: return@launch
            val state = preview.toThemesPreviewState()
            uiState.update { uiState ->
                uiState.copy(
                    isPremium = SettingsManager.isPremiumUser(),
                    sections = state.sections,
                    filters = state.filters,
                    mixes = state.mixes.sortedBy { mix -> mix.averageColor },
                )
            }
        }
    }

    /**
     * Reuses the ids of an existing Random selection for the target being themed and otherwise
     * asks ThemeManager for fresh ids. The practice configuration is not consulted; that case uses
     * the global ThemeManager selection.
     */
    private fun randomThemeIds() = when {
        widget != null -> (widget.themeSelection as? ThemeSelection.Random)?.themeIds
            ?: ThemeManager.getRandomThemeIds()

        wallpaper != null -> (wallpaper.wallpapers as? ThemeSelection.Random)?.themeIds
            ?: ThemeManager.getRandomThemeIds()

        else -> ThemeManager.themeSelection.let { selection ->
            if (selection is ThemeSelection.Random) selection.themeIds else ThemeManager.getRandomThemeIds()
        }
    }

    /**
     * Unlike showRandomThemes, a non-premium user gets no event at all here.
     */
    private fun showSelectedThemes() {
        if (SettingsManager.isPremiumUser()) {
            emitEvent(ThemesEvent.ApplyRandomTheme(themeContext, randomThemeIds()))
        }
    }

    private fun showRandomThemes() {
        if (SettingsManager.isPremiumUser()) {
            emitEvent(ThemesEvent.ApplyRandomTheme(themeContext, randomThemeIds()))
        } else {
            emitEvent(ThemesEvent.ShowPaywall(PaywallSource("Theme", metadata = "Random")))
        }
    }

    /**
     * Only one event is held at a time, so a new event replaces any pending one that has not been
     * consumed.
     */
    private fun emitEvent(event: ThemesEvent) {
        uiState.update { it.copy(event = Event(content = event)) }
    }

    fun resetState() {
        uiState.update { it.copy(event = null) }
    }

    fun onThemeClicked(theme: ThemeItem, clickedRect: Rect) {
        onThemeSelected(theme, clickedRect)
    }

    fun onThemeEdited(editedThemeId: String) {
        emitEvent(ThemesEvent.EditTheme(ThemeSelection.Single(editedThemeId)))
    }

    fun onThemeMixClicked(themeMix: ThemeMixState, clickedRect: Rect) {
        onThemeMixSelected(themeMix, clickedRect)
    }

    /**
     * Branches on the global ThemeManager selection, not on getCurrentSelection. A Random
     * selection goes to showSelectedThemes. Otherwise, a premium user opens the creator, and a
     * non-premium user has an Edited action saved and sees a paywall.
     */
    fun onEditTheme(theme: Theme) {
        when (ThemeManager.themeSelection) {
            is ThemeSelection.Random -> {
                showSelectedThemes()
            }

            else -> {
                if (SettingsManager.isPremiumUser()) {
                    emitEvent(ThemesEvent.OpenCreateTheme(quote))
                } else {
                    emitThemeAction(theme, "Edit Theme")
                }
            }
        }
    }

    fun onUnlockAllClicked() {
        emitEvent(
            ThemesEvent.ShowPaywall(
                PaywallSource(
                    "Theme",
                    "Theme - Unlock all",
                    ThemeManager.currentTheme.name
                )
            )
        )
    }

    /**
     * Free, Recent and Section open a View All screen after logging analytics. A Section action
     * with a null sectionId logs the event but navigates nowhere.
     */
    fun onFilterAction(filterAction: FilterAction, sectionId: String?) {
        when (filterAction) {
            FilterAction.Free -> {
                AnalyticsManager.logEvent("Themes Screen - Free Theme Button Touched")
                onViewAllClicked("free")
            }

            FilterAction.Recent -> {
                AnalyticsManager.logEvent("Themes Screen - Recent Theme Button Touched")
                onViewAllClicked("recent")
            }

            FilterAction.Section -> {
                AnalyticsManager.logEvent("Themes Screen - Section Filter Button Touched")
                sectionId?.let { onViewAllClicked(it) }
            }

            FilterAction.Create -> onCreateThemeClicked()
            FilterAction.Random -> showRandomThemes()
        }
    }

    /**
     * Replays the action saved before a paywall. Selected re-shows that theme using the last
     * clickedRect, and Edited opens the creator. With nothing saved, nothing happens, and the
     * saved action is not cleared afterwards.
     */
    fun restoreSelection() {
        savedAction?.let { action ->
            when (action) {
                is ThemeAction.Selected -> {
                    selectedTheme = ThemeSelection.Single(action.theme.id)
                    emitEvent(
                        ThemesEvent.ShowThemes(
                            listOf(action.theme),
                            clickedRect,
                            action.theme.cover
                        )
                    )
                }

                else -> {
                    emitEvent(ThemesEvent.OpenCreateTheme(quote))
                }
            }
        }
    }

    /**
     * A Result is either success or failure, so at most one branch runs. Success emits EditTheme
     * only when a theme was selected earlier; failure drops the pending event.
     */
    fun handleResult(result: Result<Unit>) {
        if (result.isSuccess) {
            selectedTheme?.let { theme ->
                emitEvent(ThemesEvent.EditTheme(theme))
            }
        }
        if (result.exceptionOrNull() != null) {
            resetState()
        }
    }

    fun onViewAllClicked(sectionId: String) {
        AppLogger.log(TAG, "View All with $sectionId")
        if (sectionId == "theme_mixes") {
            AnalyticsManager.logEvent("Theme Screen See all mixes - Button tapped")
        } else {
            AnalyticsManager.logEvent("Theme Screen - See all - Button tapped")
        }
        // This context ignores practiceConfiguration, so it can differ from themeContext. For
        // example, with both a practice configuration and a widget, this yields Widget while
        // themeContext yields App.
        val themeContext = when {
            widget != null -> ThemeContext.Widget
            wallpaper != null -> ThemeContext.Wallpaper
            else -> ThemeContext.App
        }
        emitEvent(ThemesEvent.ViewAll(sectionId, themeContext))
    }

    private fun saveAction(action: ThemeAction) {
        savedStateHandle[ACTION] = action
    }

    /**
     * Both ThemeAction subtypes carry a theme, so the when is exhaustive without an else.
     */
    private fun ThemeAction.themeFromAction(): Theme {
        return when (this) {
            is ThemeAction.Selected -> theme
            is ThemeAction.Edited -> theme
        }
    }

    private fun emitThemeAction(theme: Theme, metadata: String) {
        // Saved before the paywall is shown so restoreSelection can open the creator once the
        // paywall closes.
        saveAction(ThemeAction.Edited(theme))
        emitEvent(
            ThemesEvent.ShowPaywall(
                PaywallSource(
                    "Theme",
                    metadata,
                    theme.name
                )
            )
        )
    }

    /**
     * A non-null practice configuration selection wins. Otherwise, a present widget decides even
     * if its selection is null. Only after that come the wallpaper's selection and then the global
     * one. Example: a practice configuration with a null themeSelection and no widget or wallpaper
     * yields ThemeManager.themeSelection.
     */
    private fun getCurrentSelection(): ThemeSelection? {
        return practiceConfiguration?.themeSelection ?: when {
            widget != null -> widget.themeSelection
            else -> wallpaper?.wallpapers ?: ThemeManager.themeSelection
        }
    }

    private fun ThemesPreview.toThemesPreviewState(): ThemesPreviewState {
        // associateBy keeps the last theme for a duplicated id. In every list below, ids missing
        // from the lookup are dropped by mapNotNull, and every item starts unselected.
        val lookup = themes.associateBy(Theme::id)
        val sections = sections.map { sectionPreview ->
            ThemeSectionState(
                id = sectionPreview.sectionId,
                name = sectionPreview.name,
                items = sectionPreview.themeIds
                    .mapNotNull(lookup::get)
                    .map { theme -> ThemeItem(theme, selected = false) },
            )
        }
        val filters = filters.map { filterPreview ->
            ThemeSectionState(
                id = filterPreview.sectionId,
                name = filterPreview.name,
                items = filterPreview.themeIds
                    .mapNotNull(lookup::get)
                    .map { theme -> ThemeItem(theme, selected = false) },
            )
        }
        // Mixes keep their sticky flag, averageColor and cover from the preview; only the theme
        // ids are resolved through the lookup.
        val mixes = mixes.map { mixPreview ->
            ThemeMixState(
                id = mixPreview.sectionId,
                name = mixPreview.mixName,
                themes = mixPreview.themeIds
                    .mapNotNull(lookup::get)
                    .map { theme -> ThemeItem(theme, selected = false) },
                type = ThemeMixType.Mix,
                sticky = mixPreview.sticky,
                averageColor = mixPreview.averageColor,
                cover = mixPreview.cover,
            )
        }
        return ThemesPreviewState(sections, filters, mixes)
    }

    /**
     * A Single selection is inserted as a synthetic sticky item built from its id, using the
     * repository cover or a default ThemeCover. Random and null selections leave the state
     * unchanged.
     */
    private suspend fun ThemesPreviewState.resolveSelection(): ThemesPreviewState {
        return when (val selection = getCurrentSelection()) {
            is ThemeSelection.Single -> {
                withSelectedTheme(
                    ThemeItem(
                        theme = Theme(
                            key = selection.themeId,
                            cover = themesRepository.getCover(selection.themeId)
                                ?: ThemeCover(),
                        ),
                        selected = true,
                        sticky = true,
                    )
                )
            }

            is ThemeSelection.Mix -> {
                // A mix missing from the preview is shown as a sticky entry
                val mix = mixes.find { mix -> mix.id == selection.id }?.copy(
                    selected = true,
                ) ?: ThemeMixState(
                    id = selection.id,
                    type = ThemeMixType.Mix,
                    sticky = true,
                    cover = themesRepository.getCover(selection.id) ?: ThemeCover(),
                    selected = true,
                )
                withSelectedMix(mix)
            }

            else -> this
        }
    }

    /**
     * Recomputes the selection instead of receiving it. Only sections, filters, mixes and
     * themeSelection are replaced; isPremium, event and transition keep their values.
     */
    private fun ThemesPreviewState.applySelection() {
        val selection = getCurrentSelection()
        uiState.update { state ->
            state.copy(
                sections = sections,
                filters = filters,
                mixes = mixes,
                themeSelection = selection,
            )
        }
    }

    private fun onCreateThemeClicked() {
        if (SettingsManager.isPremiumUser()) {
            emitEvent(ThemesEvent.OpenCreateTheme(quote))
        } else {
            // For non-premium users, the default filter's id and name are wrapped into a Theme.
            // That Theme supplies the paywall metadata and is saved as an Edited action.
            emitThemeAction(ThemeManager.getDefaultFilter().let { Theme(it.id, it.name) }, "Create Theme")
        }
    }

    private fun onThemeSelected(themeItem: ThemeItem, clickedRect: Rect) {
        val theme = themeItem.theme
        this.clickedRect = clickedRect
        // Saved before any check, so the paywall metadata below reads this theme's name, and
        // restoreSelection can re-show it after a purchase.
        saveAction(ThemeAction.Selected(theme))
        when {
            // A premium theme for a non-premium user gets the theme-specific paywall. Any other
            // non-premium click, including on a free theme, gets the general paywall. Only premium
            // users reach the preview.
            theme.isPremium && SettingsManager.isPremiumUser().not() -> emitEvent(
                ThemesEvent.ShowThemePaywall(PaywallSource("Theme", metadata = savedAction?.themeFromAction()?.name))
            )

            SettingsManager.isPremiumUser().not() -> emitEvent(
                ThemesEvent.ShowPaywall(PaywallSource("Theme", metadata = savedAction?.themeFromAction()?.name))
            )

            else -> {
                selectedTheme = ThemeSelection.Single(theme.id)
                emitEvent(ThemesEvent.ShowThemes(listOf(theme), clickedRect, theme.cover))
            }
        }
    }

    private fun onThemeMixSelected(themeMix: ThemeMixState, clickedRect: Rect) {
        this.clickedRect = clickedRect
        // Mixes are gated unless the remote flag is true (defaulting to false) or the user is
        // premium. No action is saved here, so restoreSelection cannot replay a mix.
        if (RemoteConfig.getBoolean(RemoteConfigKey.ThemeMixesAvailableForFree, false).not() &&
            SettingsManager.isPremiumUser().not()
        ) {
            emitEvent(ThemesEvent.ShowPaywall(PaywallSource("Theme", themeMix.id, themeMix.id)))
        } else {
            selectedTheme = ThemeSelection.Mix(
                id = themeMix.id,
                themeIds = themeMix.themes.map { it.theme.id },
                name = themeMix.name
            )
            // selectedTheme keeps every theme id in the mix, but the preview shows at most the
            // first two themes.
            emitEvent(
                ThemesEvent.ShowThemes(
                    themes = themeMix.themes.take(2).map(ThemeItem::theme),
                    clickedRect = clickedRect,
                    themeCover = themeMix.cover
                )
            )
        }
    }

    private companion object {
        /**
         * Key for the pending ThemeAction in the SavedStateHandle, shared by saveAction and
         * savedAction.
         */
        const val ACTION = "action"
        const val TAG = "ThemesViewModel"
    }
}
