/*
 * Compose theme editor driven by EditorState. It has a top row of cancel, one button per
 * EditorPanel and save; a live preview of state.current; and below it either background or text
 * controls for the selected panel. Every choice is reported through callbacks, as a ThemeOption or
 * an image path, so the shown values change only when the caller updates the state and this screen
 * recomposes. Picked photos are decoded and saved through BackgroundRenderer before the path is
 * passed on.
 */
package com.velmerel.view.themes.editor

import android.graphics.ImageDecoder
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke as Outline
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmerel.R
import com.velmerel.managers.BackgroundRenderer
import com.velmerel.managers.FontsManager
import com.velmerel.model.Alignment
import com.velmerel.model.FontJson
import com.velmerel.model.Stroke
import com.velmerel.model.TextSize
import editor.EditorPanel
import editor.EditorState
import extensions.ColorExtensions.resolveColor

/** A value the Compose editor offers. */
sealed class ThemeOption {
    /**
     * Carries the tapped swatch colour, for the background or the text depending on which callback
     * receives it.
     */
    data class ColorOption(val value: Color) : ThemeOption()
    /**
     * Carries no value; its button shows the current alignment.
     */
    data object AlignmentOption : ThemeOption()
    data class FontOption(val value: FontJson) : ThemeOption()
    data class TextSizeOption(val value: TextSize) : ThemeOption()
    /**
     * Holds the theme's current stroke, which is what the stroke button sends.
     */
    data class StrokeOption(val value: Stroke) : ThemeOption()
}

/**
 * Eight fixed ARGB colours shared by the background and text swatch rows.
 */
private val swatches = listOf(0xFFFFFFFF, 0xFF000000, 0xFFF4EDE4, 0xFFF2C14E, 0xFFF25F5C, 0xFF70A1D7, 0xFF2F6F8F, 0xFF3E6B48).map { Color(it) }

/** The Compose theme editor: a preview of the theme, its background or text values, cancel and save. */
@Composable
fun EditorUi(
    state: EditorState,
    onPanelChanged: (EditorPanel) -> Unit,
    onBackgroundImageSelected: (String) -> Unit,
    onBackgroundColorSelected: (ThemeOption.ColorOption) -> Unit,
    onTextOptionChanged: (ThemeOption) -> Unit,
    onCancel: () -> Unit,
    onSave: () -> Unit,
) {
    val context = LocalContext.current
    val theme = state.current
    // A cancelled pick gives a null uri. That, a decode failure or an empty saved path all end
    // without calling onBackgroundImageSelected.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        val bitmap = uri?.let { runCatching { ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, it)) }.getOrNull() }
        bitmap?.let { BackgroundRenderer.saveBitmap(it, context, false) }?.takeIf { it.isNotEmpty() }?.let(onBackgroundImageSelected)
    }
    Column(Modifier.systemBarsPadding()) {
        Row {
            TextButton(onCancel) { Text(stringResource(R.string.cancel)) }
            // Each panel button is labelled with its enum name.
            EditorPanel.entries.forEach { TextButton({ onPanelChanged(it) }) { Text(it.name) } }
            TextButton(onSave) { Text(stringResource(R.string.save)) }
        }
        // The first padding lies outside the background, leaving a 16dp margin. The second insets
        // the sample 32dp inside the coloured box.
        Box(Modifier.fillMaxWidth().padding(16.dp).background(Color(resolveColor(theme.backgroundColorValue, context))).padding(32.dp)) {
            // The sample as the theme's text is drawn (TextViewStroke): with a stroke, a white70 fill outlined in the text colour.
            val textColor = Color(resolveColor(theme.colorValue, context))
            // Without a stroke the fill is the text colour. With a stroke the fill is white70, and
            // a second Text draws the outline in the text colour.
            val style = TextStyle(
                color = if (theme.stroke == Stroke.none) textColor else colorResource(R.color.white70),
                fontSize = theme.textSize.sp,
                fontFamily = FontFamily(FontsManager().typeface(theme.font)),
                textAlign = when (theme.alignment) { Alignment.left -> TextAlign.Start; Alignment.right -> TextAlign.End; else -> TextAlign.Center },
            )
            Text(stringResource(R.string.font_sample), Modifier.fillMaxWidth().testTag("preview"), style = style)
            if (theme.stroke != Stroke.none) {
                // The outline width is the text size in pixels times stroke.size. For example,
                // 30sp at density 2 with font scale 1 is 60 px, so a size of 0.1 gives 6 px.
                val outline = Outline(with(LocalDensity.current) { theme.textSize.sp.toPx() } * theme.stroke.size)
                // Uses the same text, style and width as the fill, so the outline lands exactly on
                // it. Only the fill carries the "preview" test tag.
                Text(stringResource(R.string.font_sample), Modifier.fillMaxWidth(), style = style.copy(color = textColor, drawStyle = outline))
            }
        }
        // The Background panel shows colour swatches and the photo picker. Any other panel shows
        // the text controls.
        if (state.selectedPanel == EditorPanel.Background) {
            Swatches { onBackgroundColorSelected(ThemeOption.ColorOption(it)) }
            // ImageOnly limits the system picker to images.
            TextButton({ picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) { Text(stringResource(R.string.tab_picture)) }
        } else {
            Swatches { onTextOptionChanged(ThemeOption.ColorOption(it)) }
            LazyRow {
                // The font buttons come from the keys of the loaded font map, each labelled with
                // the font's name.
                items(FontsManager().loadFonts().keys.toList()) { TextButton({ onTextOptionChanged(ThemeOption.FontOption(it)) }) { Text(it.name) } }
            }
            Row {
                // Four fixed sizes; the labels drop the fraction, so 24f reads "24".
                listOf(24f, 30f, 36f, 44f).forEach { TextButton({ onTextOptionChanged(ThemeOption.TextSizeOption(TextSize(it))) }) { Text("${it.toInt()}") } }
            }
            Row {
                TextButton({ onTextOptionChanged(ThemeOption.AlignmentOption) }) { Text(theme.alignment.name) }
                // Sends the current stroke rather than a new one.
                TextButton({ onTextOptionChanged(ThemeOption.StrokeOption(theme.stroke)) }) { Text(theme.stroke.name) }
            }
        }
    }
}

/**
 * A row of circular colour buttons, each reporting its colour on tap.
 */
@Composable
private fun Swatches(onColor: (Color) -> Unit) = LazyRow {
    items(swatches) { color ->
        Box(
            Modifier.padding(6.dp).size(40.dp).clip(CircleShape).background(color).clickable { onColor(color) }
                .semantics { contentDescription = ColorFormatName(color) }
        )
    }
}

/**
 * The hex form of the colour serves as each swatch's content description.
 */
private fun ColorFormatName(color: Color) = colors.ColorFormat.toHex(color)
