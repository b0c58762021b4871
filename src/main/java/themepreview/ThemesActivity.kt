/*
 * Renders the theme catalogue from the view model's state as one lazy list and turns its one-shot
 * events into navigation: a paywall, the editor, applying a selection, or a view-all list. State
 * flows from uiStateFlow into composition. Each event is consumed once inside a LaunchedEffect,
 * after which the view model's state is reset. Paywall results go back to the view model. Editor
 * results and applied selections are written to ThemeManager before the home screen is opened.
 */
package themepreview

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import app.base.BaseActivity
import app.theme.AppTheme
import com.velmerel.R
import com.velmerel.managers.PaywallManager
import com.velmerel.managers.ThemeManager
import com.velmerel.view.themes.editor.EditThemeActivityV2
import selection.ThemeSelection
import selection.ThemeSelections
import themestate.ThemeItem
import utils.ActivityNavigator

/** The themes screen: the catalogue of ThemesViewModel, its filters and mixes; it acts on the view model's events. */
class ThemesActivity : BaseActivity() {
    /**
     * Obtained through viewModels, so the same instance and its state survive activity recreation.
     */
    private val viewModel: ThemesViewModel by viewModels()

    /** The row whose Edit was tapped last; the event that tap brings consumes it. */
    private var editedRow: String? = null

    /**
     * Launched for both paywall events. RESULT_OK reaches the view model as success; any other
     * result code, such as backing out, arrives as a failure.
     */
    private val paywall = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.handleResult(if (it.resultCode == RESULT_OK) Result.success(Unit) else Result.failure(IllegalStateException("Paywall closed unpaid")))
    }

    /** An editor that saved hands back its theme, which becomes the current one; the home is brought back on it. */
    private val editor = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Nothing changes unless the editor returned RESULT_OK and ThemeManager holds an edit
        // theme. Otherwise this screen simply stays open.
        if (it.resultCode == RESULT_OK) ThemeManager.getEditTheme()?.let { theme ->
            ThemeManager.saveTheme(theme)
            ActivityNavigator.openHome(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on recreation, when the bundle is non-null, does the view model restore its
        // selection, before setContent starts reading state.
        if (savedInstanceState != null) viewModel.restoreSelection()
        setContent {
            AppTheme {
                // Each new state emission recomposes the whole list, including the pending event.
                val state by viewModel.uiStateFlow.collectAsState()
                // Holds the id of the one section shown alone. rememberSaveable keeps it across
                // recreation, and null means the full catalogue.
                var viewAll by rememberSaveable { mutableStateOf<String?>(null) }
                // Keyed on the event object, so a new event restarts the effect. When consume
                // gives null, the effect does nothing and state is not reset.
                LaunchedEffect(state.event) {
                    val event = state.event?.consume() ?: return@LaunchedEffect
                    // ViewAll only switches this composable into single-section mode; every other
                    // event goes to onEvent.
                    if (event is ThemesEvent.ViewAll) viewAll = event.sectionId else onEvent(event)
                    // Clears the handled event in the view model, for ViewAll as well as the
                    // others.
                    viewModel.resetState()
                }
                LazyColumn(Modifier.systemBarsPadding()) {
                    item {
                        LazyRow {
                            // Filter chips come from ThemeManager for the current theme context,
                            // given an empty list. A tap passes the chip's type and section name
                            // to the view model.
                            items(ThemeManager.buildFilterOptions(this@ThemesActivity, emptyList(), state.themeContext)) { filter ->
                                TextButton({ viewModel.onFilterAction(filter.type, filter.sectionName) }) { Text(filter.title) }
                            }
                        }
                    }
                    // In view-all mode the id is searched in both sections and filters, so a
                    // filter's id shows that filter's themes alone. An id found in neither shows
                    // nothing but the back button.
                    val shown = if (viewAll == null) state.sections else (state.sections + state.filters).filter { it.id == viewAll }
                    shown.forEach { section ->
                        item { Text(section.name, Modifier.padding(16.dp)) }
                        items(section.items) { ThemeRow(it) }
                    }
                    if (viewAll != null) {
                        item { TextButton({ viewAll = null }) { Text(getString(R.string.back)) } }
                        // Returning here leaves out the mixes and the unlock button while a single
                        // section is shown.
                        return@LazyColumn
                    }
                    // A mix tap passes Rect.Zero, so no on-screen bounds reach the view model.
                    items(state.mixes) { mix ->
                        Text(mix.name + if (mix.selected) " ✓" else "", Modifier.fillRow { viewModel.onThemeMixClicked(mix, Rect.Zero) })
                    }
                    // The unlock-all button appears only for users who are not premium.
                    if (!state.isPremium) item { TextButton(viewModel::onUnlockAllClicked) { Text(getString(R.string.unlock_all_themes)) } }
                }
            }
        }
    }

    @androidx.compose.runtime.Composable
    private fun ThemeRow(item: ThemeItem) = Row {
        // The label joins the name, or the id when the name is null, with a check mark when
        // selected and "Premium" for premium themes. Example: "Ocean ✓ Premium".
        Text(
            listOfNotNull(item.theme.name ?: item.theme.id, "✓".takeIf { item.selected }, "Premium".takeIf { item.theme.isPremium }).joinToString(" "),
            Modifier.weight(1f).fillRow { viewModel.onThemeClicked(item, Rect.Zero) },
        )
        // editedRow is set before onEditTheme, so it is already in place when the event this call
        // brings reaches onEvent.
        TextButton({ editedRow = item.theme.id; viewModel.onEditTheme(item.theme) }) { Text(getString(R.string.edit_theme)) }
    }

    /**
     * clickable comes before padding, so the padded area is part of the tap target.
     */
    private fun Modifier.fillRow(onClick: () -> Unit) = clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)

    private fun onEvent(event: ThemesEvent) {
        // The stored row is taken and cleared for every event, so it is seen only by the first
        // event after an Edit tap.
        val row = editedRow.also { editedRow = null }
        // Every ThemesEvent subclass has a branch, so a new subclass needs one here.
        when (event) {
            is ThemesEvent.ShowPaywall, is ThemesEvent.ShowThemePaywall -> paywall.launch(PaywallManager.createIntent(this))
            is ThemesEvent.EditTheme -> edit(ThemeSelections.themeIds(event.selection).firstOrNull())
            is ThemesEvent.OpenCreateTheme -> edit(row)
            is ThemesEvent.ApplyRandomTheme -> apply(ThemeSelection.Random(event.themeIds))
            // The view model keeps the whole pick (a mix's every theme, its id and name); the event shows a preview of it.
            is ThemesEvent.ShowThemes -> viewModel.selectedTheme?.let(::apply)
            is ThemesEvent.ViewAll -> Unit
        }
    }

    /** Opens the editor: on the catalogue's theme of that id (a row's Edit), else on the theme being edited or the current one. */
    private fun edit(themeId: String?) {
        // setEditingTheme runs before launch so the editor opens on that theme. An id that is null
        // or not in ThemeManager's themes leaves the editing theme as it was.
        ThemeManager.getThemes().firstOrNull { it.id == themeId }?.let(ThemeManager::setEditingTheme)
        editor.launch(Intent(this, EditThemeActivityV2::class.java))
    }

    /** Keeps the selection, makes its theme (one of a mix's or random's) the current theme and brings the home back on it. */
    private fun apply(selection: ThemeSelection) {
        // The picked id is read back from ThemeManager after the selection is saved. If no theme
        // with that id exists, no theme is saved but home still opens.
        ThemeManager.saveSelection(selection)
        val picked = ThemeManager.getSelectedThemeItem().id
        ThemeManager.getThemes().firstOrNull { it.id == picked }?.let(ThemeManager::saveTheme)
        ActivityNavigator.openHome(this)
    }
}
