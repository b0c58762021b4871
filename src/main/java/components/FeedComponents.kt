package components

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Stroke as Outline
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmerel.R
import com.velmerel.managers.FontsManager
import com.velmerel.model.Alignment as TextAlignment
import com.velmerel.model.BackgroundType
import com.velmerel.model.Category
import com.velmerel.model.Quote
import com.velmerel.model.Stroke
import com.velmerel.model.Theme
import kotlinx.coroutines.delay

/** A message for the feed's banner: type 0 informs, type 1 reports an error. */
data class MessageData(val text: String, val type: Int)

/** The feed's top bar: back, and the category's name (a tap on it runs onCategoryClick). */
@Composable
fun FeedTopBar(activity: Activity, category: Category, header: String, theme: Theme, onBack: () -> Unit, onCategoryClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        val tint = quoteTextColor(theme)
        LabelledIconButton(R.drawable.ic_back, stringResource(R.string.feed_back), tint, onBack)
        Text(header.ifEmpty { category.name }, Modifier.clickable(onClick = onCategoryClick), color = tint)
    }
}

/** An icon button with its word under the icon, both in [tint]. */
@Composable
fun LabelledIconButton(icon: Int, label: String, tint: Color, onClick: () -> Unit) {
    Column(Modifier.clickable(role = Role.Button, onClick = onClick).padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(painterResource(icon), label, tint = tint)
        Text(label, Modifier.widthIn(max = 96.dp), color = tint, fontSize = 12.sp, textAlign = TextAlign.Center)
    }
}

/** A short mark over the feed; onHidden runs when it has shown for a moment. */
@Composable
fun FeedbackToast(icon: Painter, color: Color, onHidden: () -> Unit) {
    LaunchedEffect(icon) {
        delay(1500)
        onHidden()
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Icon(icon, null, Modifier.size(64.dp), tint = color) }
}

/** Covers the screen with a progress indicator; taps on it run onClick. */
@Composable
fun LoadingOverlay(onClick: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color(0x66000000)).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
fun MessageBanner(type: Int, text: String, onDismiss: () -> Unit, onAction: () -> Unit) {
    val background = if (type == 1) Color(0xFFB00020) else Color(0xFF323232)
    Row(Modifier.fillMaxWidth().background(background).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text, Modifier.weight(1f).clickable(onClick = onAction), color = Color.White)
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.feed_message_close), color = Color.White) }
    }
}

/**
 * The quote's text as the theme draws it (as ViewUtils.applyTextStyle and TextViewStroke do): its text colour, font, size,
 * alignment and shadow; with a stroke, a white70 fill outlined in the text colour.
 */
@Composable
fun QuoteText(quote: Quote, theme: Theme, modifier: Modifier = Modifier) {
    val textColor = quoteTextColor(theme)
    val shadow = theme.textShadow?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
    val style = TextStyle(
        color = if (theme.stroke == Stroke.none) textColor else colorResource(R.color.white70),
        fontSize = theme.textSize.sp,
        fontFamily = FontFamily(FontsManager().typeface(theme.font)),
        textAlign = when (theme.alignment) { TextAlignment.left -> TextAlign.Start; TextAlignment.right -> TextAlign.End; else -> TextAlign.Center },
        shadow = shadow?.let { Shadow(it, Offset(2f, 2f), 6f) },
    )
    Box(modifier) {
        Text(quote.text, Modifier.fillMaxWidth(), style = style)
        if (theme.stroke != Stroke.none) {
            val outline = Outline(with(LocalDensity.current) { theme.textSize.sp.toPx() } * theme.stroke.size)
            Text(quote.text, Modifier.fillMaxWidth().testTag("quote_stroke").clearAndSetSemantics {}, style = style.copy(color = textColor, drawStyle = outline, shadow = null))
        }
    }
}

/** The colour a quote is drawn in: the theme's text colour, else one readable on its background. */
fun quoteTextColor(theme: Theme): Color = theme.color?.let { Color(android.graphics.Color.parseColor(it)) }
    ?: if (themeBackgroundColor(theme).luminance() < 0.5f) Color.White else Color.Black

/** The theme's background colour: its own for a colour theme, else a plain light one. */
fun themeBackgroundColor(theme: Theme): Color {
    val value = theme.backgroundTheme?.takeIf { it.type == BackgroundType.color }?.value
    return value?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: Color(0xFFF2EEF9)
}

@Composable
fun ThemeBackground(theme: Theme, animated: Boolean, modifier: Modifier = Modifier) = Box(modifier.background(themeBackgroundColor(theme)))
