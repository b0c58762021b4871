/*
 * Supplies the small composables the onboarding steps draw: headers, buttons, chips, tiles, entry
 * rows, a counter and a time picker dialog. Most of them are thin wrappers that forward to a few
 * shared ones, so ScreenHeader, selectableChip and chipColors set the look for many call sites.
 * Colours and type come from AppTheme. Theme tiles and backgrounds look up their Theme in the
 * ThemesManager catalog by key. Click handlers are plain lambdas; rememberSuspendAction turns a
 * suspend action into one by launching it in a scope tied to composition.
 */
package app.tables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.model.AiVoice
import app.theme.AppTheme
import app.wallpapers.WallpaperItem
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.HostState
import com.velmerel.managers.SnackbarManager
import com.velmerel.model.themes.Theme
import kotlinx.coroutines.launch
import selection.ThemeLoad
import utils.TimeOfDay

// The onboarding steps' parts of the design kit: headers, chips, rows and small controls.

/** The state of one person entry on the people step. */
enum class EntryKind { Add, Editable, Setted }

/**
 * Draws a centred title and, under it, the subtitle when there is one. The default empty subtitle
 * draws only the title, so callers with a single line pass one argument.
 */
@Composable
fun ScreenHeader(title: String, subtitle: String = "") {
    Column(Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary, textAlign = TextAlign.Center)
        if (subtitle.isNotEmpty()) {
            Text(subtitle, style = AppTheme.typography.subtitle, color = AppTheme.colors.textSecondary, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Overload for callers that call the second text description. The named subtitle argument resolves
 * to the base header, so it draws exactly what the base header draws.
 */
@Composable
fun ScreenHeader(title: String, description: String, modifier: Modifier = Modifier) = ScreenHeader(title, subtitle = description)

/**
 * Same header for callers that call the second text support. It also resolves to the base overload
 * through the named subtitle argument.
 */
@Composable
fun ScreenHeader(title: String, support: String, enabled: Boolean = true) = ScreenHeader(title, subtitle = support)

/**
 * Onboarding name for the two-text header.
 */
@Composable
fun OnboardingHeader(title: String, subtitle: String) = ScreenHeader(title, subtitle)

@Composable
fun ScreenSubtitle(text: String) {
    Text(text, style = AppTheme.typography.subtitle, color = AppTheme.colors.textSecondary, textAlign = TextAlign.Center)
}

@Composable
fun ScreenDescription(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary, textAlign = TextAlign.Center)
}

/**
 * Forwards its arguments by position to the labelPrimaryButton overload that takes a label, so
 * enabled keeps its default of true.
 */
@Composable
fun LabelPrimaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    labelPrimaryButton(text, modifier, onClick = onClick)

/**
 * Same forwarding as LabelPrimaryButton under another name, so both draw the same enabled button.
 */
@Composable
fun PrimaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    labelPrimaryButton(text, modifier, onClick = onClick)

/** The people step's button: enabled while [forceActived]. */
@Composable
fun labelPrimaryButton(text: String, modifier: Modifier = Modifier, forceActived: Boolean, onClick: () -> Unit) =
    labelPrimaryButton(text, modifier, enabled = forceActived, onClick = onClick)

/**
 * The named text and enabled arguments pick the labelPrimaryButton overload that takes both names,
 * not this one or the forceActived one.
 */
@Composable
fun labelPrimaryButton(label: String, modifier: Modifier = Modifier, onClick: () -> Unit, enabled: Boolean = true) =
    labelPrimaryButton(text = label, modifier = modifier, enabled = enabled, onClick = onClick)

/**
 * Forwards to secondaryButton and leaves its other parameters at their defaults.
 */
@Composable
fun recomposeLovingKindnessSecondaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    secondaryButton(text, modifier, onClick = onClick)

/**
 * The label is drawn through buttonText as the button's content, and onTouch becomes the click
 * handler.
 */
@Composable
fun lovingKindnessPrimaryButton(label: String, modifier: Modifier = Modifier, onTouch: () -> Unit) =
    lovingKindnessPrimaryButton(modifier = modifier, onClick = onTouch) { buttonText(label) }

/**
 * Passes the secondary colour set from ButtonColorDefaults, and onTouch becomes onClick.
 */
@Composable
fun lovingKindnessSecondaryButton(label: String, modifier: Modifier = Modifier, onTouch: () -> Unit) =
    lovingKindnessSecondaryButton(label, modifier, colors = ButtonColorDefaults.secondaryColors(), onClick = onTouch)

/** Remembers a scope and launches [action] in it on each click. */
@Composable
fun rememberSuspendAction(action: suspend () -> Unit): () -> Unit {
    // The scope is cancelled when this composable leaves composition, so any action still running
    // at that point is cancelled with it.
    val scope = rememberCoroutineScope()
    // The callback is keyed on action: a new action lambda yields a new callback, while the same
    // lambda keeps one stable callback across recompositions. Each call launches its own
    // coroutine, so several runs of the action can overlap when clicks come quickly.
    return remember(action) { { scope.launch { action() } } }
}

/**
 * Extension form of rememberSuspendAction, with the suspend lambda as the receiver.
 */
@Composable
fun (suspend () -> Unit).launchDefaultClick(): () -> Unit = rememberSuspendAction(this)

/**
 * Returns block itself, remembered with block as its key, so the result is always the argument
 * that was passed in.
 */
@Composable
fun rememberLaunchCallback(block: () -> Unit): () -> Unit = remember(block) { block }

/** Logs a screen view once per entry into composition. */
@Composable
fun trackScreenView(name: String) {
    // LaunchedEffect keyed on name logs again when name changes and on each fresh entry into
    // composition. A recomposition with the same name logs nothing.
    LaunchedEffect(name) { AnalyticsManager.logEvent(name) }
}

/**
 * Hosts snackbars from the hostState held by the manager.
 */
@Composable
fun SnackbarHostComponent(snackbarManager: SnackbarManager) = SnackbarHost(snackbarManager.hostState)

/**
 * Hosts snackbars from the snackbarHostState held by the given HostState.
 */
@Composable
fun PremiumSnackbarHost(hostState: HostState) = SnackbarHost(hostState.snackbarHostState)

/**
 * Gives the selected and unselected backgrounds that chips, tiles, voice rows and person entries
 * all share.
 */
@Composable
private fun chipColors(selected: Boolean) =
    if (selected) AppTheme.colors.chipSelected else AppTheme.colors.chipUnselected

@Composable
fun selectableChip(
    text: String,
    selected: Boolean,
    leadingIcon: (@Composable () -> Unit)? = null,
    editable: Boolean = false,
    onSelect: () -> Unit,
) {
    // clickable comes before padding, so the padded area also responds to taps, and the whole
    // rounded row is the target.
    Row(
        Modifier.fillMaxWidth().background(chipColors(selected), RoundedCornerShape(24.dp))
            .clickable(onClick = onSelect).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no icon nothing is drawn before the text; spacedBy adds space only between children
        // that are present.
        leadingIcon?.invoke()
        Text(text, color = AppTheme.colors.onChip)
    }
}

@Composable
fun moodIcon(modifier: Modifier, @DrawableRes iconRes: Int, isSelectedMood: Boolean) {
    // Color.Unspecified leaves the drawable's own colours untinted.
    Icon(painterResource(iconRes), null, modifier, tint = Color.Unspecified)
}

@Composable
fun WordChip(text: String, isSelected: Boolean, onClick: () -> Unit, multiSelect: Boolean) =
    selectableChip(text, isSelected, onSelect = onClick)

@Composable
fun TagChip(text: String, selected: Boolean, onClick: () -> Unit, enabled: Boolean) =
    selectableChip(text, selected, onSelect = { if (enabled) onClick() })

@Composable
fun SelectableItem(title: String, isSelected: Boolean, onClick: () -> Unit) =
    selectableChip(title, isSelected, onSelect = onClick)

@Composable
fun wallpaperTile(wallpaper: WallpaperItem, isSelected: Boolean, onClick: () -> Unit) {
    // Drawn in its theme's background with the theme's name; the selected tile is ringed in the accent colour.
    val theme = com.velmerel.managers.ThemesManager.catalog().themes().firstOrNull { it.key == wallpaper.theme }
    // When no catalog theme matches, the tile falls back to the chip colour and shows the
    // wallpaper id as its label. The text is white only when the theme asks for inverted text, so
    // a fallback tile uses black text.
    Box(
        Modifier.aspectRatio(0.6f).background(theme?.color() ?: chipColors(isSelected), RoundedCornerShape(12.dp))
            .then(if (isSelected) Modifier.border(3.dp, AppTheme.colors.accent, RoundedCornerShape(12.dp)) else Modifier)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Text(theme?.name ?: wallpaper.id, color = if (theme?.invertText == true) Color.White else Color.Black) }
}

@Composable
fun selectionButton(isSelected: Boolean, onClearSelection: () -> Unit) {
    // Uses the same 0.6 width-to-height ratio as wallpaperTile. A tap goes to onClearSelection.
    Box(
        Modifier.aspectRatio(0.6f).background(chipColors(isSelected), RoundedCornerShape(12.dp)).clickable(onClick = onClearSelection),
        contentAlignment = Alignment.Center,
    ) { Text("—") }
}

@Composable
fun OnboardingVoiceTableCheck(
    model: AiVoice,
    selected: Boolean,
    playButtonContent: @Composable () -> Unit,
    onClick: () -> Unit,
    onPlayClick: () -> Unit,
    isPending: Boolean,
) {
    // The row and the play box are separate click targets. A tap on the play box is taken by its
    // own clickable, so it runs onPlayClick and not onClick.
    Row(
        Modifier.fillMaxWidth().background(chipColors(selected), RoundedCornerShape(16.dp)).clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the name all the width the play box leaves.
        Text(model.getName(), Modifier.weight(1f), color = AppTheme.colors.onChip)
        Box(Modifier.clickable(onClick = onPlayClick)) { playButtonContent() }
    }
}

@Composable
fun OptionCard(modifier: Modifier = Modifier, contentPadding: PaddingValues, content: @Composable () -> Unit) {
    // contentPadding is applied inside the background, so the surface colour runs under the
    // padding.
    Box(modifier.background(AppTheme.colors.surface, RoundedCornerShape(16.dp)).padding(contentPadding)) { content() }
}

@Composable
fun LovingKindnessTableRow(contentPadding: PaddingValues, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().background(AppTheme.colors.surface, RoundedCornerShape(16.dp)).padding(contentPadding)) { content() }
}

/**
 * The same row under the onboarding name.
 */
@Composable
fun onboardingTableRow(contentPadding: PaddingValues, content: @Composable () -> Unit) =
    LovingKindnessTableRow(contentPadding, content)

@Composable
fun AppSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    colors: SwitchColors = SwitchDefaults.colors(),
) = Switch(checked, onCheckedChange, enabled = enabled, colors = colors)

@Composable
fun addButton(onClick: () -> Unit) {
    TextButton(onClick) { Text("+") }
}

@Composable
fun personEntryField(
    name: String,
    placeholder: String,
    state: EntryKind,
    onNameChange: (String) -> Unit,
    onRemove: () -> Unit,
    onStateChange: (EntryKind) -> Unit,
) {
    // Only a Setted entry gets the selected chip colour and the remove mark.
    Row(
        Modifier.background(chipColors(state == EntryKind.Setted), RoundedCornerShape(24.dp)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            // The placeholder shows only while name is empty. It sits under the field in the same
            // Box, so the first typed character hides it.
            if (name.isEmpty()) Text(placeholder, color = AppTheme.colors.textSecondary)
            // The first edit of an Add entry moves it to Editable; later edits leave the state
            // alone. Example: in an Add entry, typing "A" calls onNameChange("A") and then
            // onStateChange(Editable). A Setted entry stays Setted.
            BasicTextField(name, { onNameChange(it); if (state == EntryKind.Add) onStateChange(EntryKind.Editable) })
        }
        if (state == EntryKind.Setted) Text("×", Modifier.clickable(onClick = onRemove).padding(start = 8.dp))
    }
}

@Composable
fun RoutineCounter(count: Int, onValueChange: (Int) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Decrement stops at zero: with count 0 the tap does nothing, and with count 3 it reports
        // 2. Increment has no upper bound.
        TextButton({ if (count > 0) onValueChange(count - 1) }) { Text("−") }
        Text(count.toString())
        TextButton({ onValueChange(count + 1) }) { Text("+") }
    }
}

@Composable
fun TimeSelectorRow(label: String, value: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The whole padded row is the tap target that opens the picker.
    Row(modifier.fillMaxWidth().clickable(onClick = onClick).padding(12.dp)) {
        Text(label, Modifier.weight(1f))
        Text(value)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePickerDialog(time: TimeOfDay, onConfirm: (TimeOfDay) -> Unit, onDismiss: () -> Unit) {
    // The picker starts at the given hour and minute in 24-hour mode. Its state lasts only while
    // the dialog stays in composition.
    val state = rememberTimePickerState(time.hour, time.minute, true)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton({ onConfirm(TimeOfDay(state.hour, state.minute)) }) { Text("OK") } },
        text = { TimePicker(state) },
    )
}

/** The theme's background: its main colour. */
@Composable
fun ThemeBackground(theme: ThemeLoad, modifier: Modifier = Modifier) {
    // Falls back to the surface colour when no catalog theme has the ThemeLoad's id.
    Box(modifier.background(catalogTheme(theme)?.color() ?: AppTheme.colors.surface))
}

@Composable
fun ThemeQuoteText(text: String, theme: ThemeLoad, modifier: Modifier = Modifier) {
    // A missing theme counts as not inverted, so the text is black.
    val invert = catalogTheme(theme)?.invertText == true
    Text(text, modifier, color = if (invert) Color.White else Color.Black, textAlign = TextAlign.Center)
}

/**
 * Scans the catalog in order and returns the first theme whose key equals theme.id, or null when
 * none does.
 */
private fun catalogTheme(theme: ThemeLoad): Theme? =
    com.velmerel.managers.ThemesManager.catalog().themes().firstOrNull { it.key == theme.id }

@Composable
fun ThemeItem(theme: Theme, isSelected: Boolean, onClick: () -> Unit) {
    // An unselected item gets a zero-width border, so only the selected item shows the accent
    // ring.
    Box(
        Modifier.aspectRatio(0.7f).background(SolidColor(theme.color()), RoundedCornerShape(12.dp))
            .border(if (isSelected) 3.dp else 0.dp, AppTheme.colors.accent, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Text(theme.name.orEmpty()) }
}

@Composable
fun FeatureItem(text: String, @DrawableRes iconRes: Int, tint: Color) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The icon is fixed at 20 dp and tinted with tint, whatever colours the drawable has.
        Icon(painterResource(iconRes), null, Modifier.size(20.dp), tint = tint)
        Text(text, color = AppTheme.colors.onSurface)
    }
}
