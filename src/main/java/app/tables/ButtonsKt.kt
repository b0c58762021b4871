/*
 * Composable buttons built on Material3 and the app theme, with colors, shapes and typography read
 * from AppTheme, LocalAppShapes and LocalButtonTypography during composition. Most public
 * functions are thin wrappers. primaryButton goes to lovingKindnessPrimaryButton, secondaryButton
 * and destructiveButton go to lovingKindnessSecondaryButton, and homeButton goes to
 * lovingKindnessHomeButton. labelPrimaryButton and smallPrimaryButton pair a layout with
 * buttonText or smallButtonText. Click and gesture callbacks are passed straight through, and the
 * only state these functions create themselves is the remembered interaction source in
 * circleButton.
 */
package app.tables

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velmerel.R.drawable as Drawables
import app.theme.AppTheme
import app.theme.LocalAppShapes
import app.theme.LocalButtonTypography
import app.theme.primaryButtonColors
import app.ui.blurredBackground
import app.util.isDarkColor

/**
 * Primary button with custom content, drawn as [lovingKindnessPrimaryButton].
 */
@Composable
fun primaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = primaryButtonColors(AppTheme.colorScheme),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // The pill shape, 76dp minimum height, outer ring and dimming when disabled all come from
    // lovingKindnessPrimaryButton.
    lovingKindnessPrimaryButton(modifier, enabled, onClick, content)
}

/**
 * Secondary text button, drawn as [lovingKindnessSecondaryButton].
 */
@Composable
fun secondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SecondaryButtonColors = ButtonColorDefaults.secondaryColors(),
    onClick: () -> Unit
) {
    // Arguments are passed on positionally. The colors given here decide the pill's background,
    // its text color and its disabled text color.
    lovingKindnessSecondaryButton(text, modifier, enabled, colors, onClick)
}

/**
 * Destructive action button; a secondary button with destructive colors.
 */
@Composable
fun destructiveButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SecondaryButtonColors = ButtonColorDefaults.destructiveColors(),
    onClick: () -> Unit
) {
    // Only the default colors differ from secondaryButton, so a caller that passes its own colors
    // gets exactly a secondaryButton.
    secondaryButton(text, modifier, enabled, colors, onClick)
}

/**
 * Small button with a minimum height of 32dp.
 */
@Composable
fun compactButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = primaryButtonColors(AppTheme.colorScheme),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // Vertical content padding is zero and horizontal padding is 8dp, so the button stays tight
    // around its content rather than using Material's default padding.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 32.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.containerColor,
            contentColor = colors.contentColor,
            disabledContainerColor = colors.disabledContainerColor,
            disabledContentColor = colors.contentColor
        ),
        shape = LocalAppShapes.current.buttonShape,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
    ) {
        content()
    }
}

/**
 * Circular floating button that reports taps and drag deltas.
 */
@Composable
fun floatingActionButton(
    onTap: () -> Unit,
    onDrag: (Float, Float) -> Unit
) {
    // The 48dp circle draws an unclipped 6dp shadow behind a surface-colored background.
    Box(
        modifier = Modifier
            .size(48.dp)
            .shadow(6.dp, CircleShape, clip = false)
            .background(AppTheme.colorScheme.surface, CircleShape)
            .pointerInput(Unit) {
                // Each drag change is consumed, so other handlers on this node see it as used.
                // dragAmount is the movement since the last event in pixels; a finger moving 10px
                // right and 4px up gives onDrag(10f, -4f).
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    onDrag(dragAmount.x, dragAmount.y)
                }
            }
            .pointerInput(Unit) {
                // Taps and drags use separate pointerInput blocks. Each block restarts only when
                // its key changes, so with Unit as the key it runs for the node's lifetime.
                detectTapGestures(onTap = { onTap() })
            },
        contentAlignment = Alignment.Center
    ) {
        // A 24dp icon with a fixed white tint sits centered in the 48dp circle.
        Icon(
            painter = painterResource(Drawables.dormero),
            contentDescription = "Dormero",
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
    }
}

/**
 * Chip-style button with a selected and an unselected background.
 */
@Composable
fun chipButton(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The minimums of 36dp height and 44dp width keep short labels large enough to tap. The clip
    // comes before background and clickable so that both the fill and the ripple follow the 8dp
    // corners. The padding comes after clickable, so the padded area also takes clicks.
    Box(
        modifier = modifier
            .heightIn(min = 36.dp)
            .defaultMinSize(minWidth = 44.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(
                if (selected) AppTheme.colorScheme.chipSelected else AppTheme.colorScheme.chipUnselected
            )
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text color is onChip in both states; only the background changes with selected.
        Text(
            text = label,
            color = AppTheme.colorScheme.onChip,
            style = AppTheme.typography.label
        )
    }
}

/**
 * Back navigation button that fades in and out with [visible].
 */
@Composable
fun navigationButton(
    onClick: () -> Unit,
    visible: Boolean
) {
    // The fixed 48dp outer Box keeps the space reserved while the button is hidden, so
    // neighbouring layout does not shift during the fade.
    Box(modifier = Modifier.size(48.dp)) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Tying enabled to visible stops clicks as soon as visible turns false, while the
            // fade-out is still running. It also drops the button to half alpha through
            // circleButton.
            circleButton(
                iconRes = Drawables.back,
                enabled = visible,
                modifier = Modifier.size(48.dp),
                onClick = onClick
            )
        }
    }
}

/**
 * Circle-based icon button; drawn at half opacity when disabled.
 */
@Composable
fun circleButton(
    @DrawableRes iconRes: Int,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Remembering the source keeps the same interaction and ripple state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's modifier is applied last, after clip and clickable. Padding passed by a caller
    // therefore lands inside the border and the click area rather than around them. Alpha comes
    // first, so it dims the shadow, the blur and the border as well.
    Box(
        modifier = Modifier
            .alpha(if (enabled) 1.0f else 0.5f)
            .shadow(
                24.dp,
                ambientColor = AppTheme.colorScheme.shadow,
                spotColor = AppTheme.colorScheme.shadow
            )
            .blurredBackground(50.dp)
            .border(1.dp, AppTheme.colorScheme.outline, CircleShape)
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // The icon keeps its intrinsic size and is tinted onSurface.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = "back",
            tint = AppTheme.colorScheme.onSurface,
        )
    }
}

/**
 * Minimal text-only button.
 */
@Composable
fun clickableText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ClickableTextDefaults.colors().text,
    onClick: () -> Unit
) {
    // TextButton supplies the ripple and the minimum touch size. The text itself is centered and
    // uses ClickableTextDefaults typography.
    TextButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Text(
            text = text,
            color = color,
            textAlign = TextAlign.Center,
            style = ClickableTextDefaults.typography().text
        )
    }
}

/**
 * Home-screen button, drawn as [lovingKindnessHomeButton].
 */
@Composable
fun homeButton(
    @DrawableRes iconRes: Int,
    tint: Color,
    label: String = "",
    enabled: Boolean = false,
    onClickButton: () -> Unit
) {
    // iconRes, tint, label and onClickButton are forwarded as given.
    lovingKindnessHomeButton(iconRes, tint, label, onClickButton)
}

/**
 * Home-screen button with a gradient background chosen from the icon tint and an optional label.
 */
@Composable
fun lovingKindnessHomeButton(
    @DrawableRes iconRes: Int,
    tint: Color,
    label: String = "",
    onClickButton: () -> Unit
) {
    val context = LocalContext.current
    // An empty label selects the icon-only layout: there is no start padding, and the 48dp minimum
    // width keeps the button square.
    val hasLabel = label.isNotEmpty()
    // When isDarkColor reports the tint as dark, the background is a white gradient fading to half
    // opacity; otherwise it is a translucent black gradient from 0.5 to 0.2 alpha. This keeps the
    // icon and label in contrast with what is behind them.
    val background = if (isDarkColor(tint.toArgb())) {
        Brush.verticalGradient(
            listOf(
                Color.White,
                Color.White.copy(alpha = 0.5f),
            )
        )
    } else {
        Brush.verticalGradient(
            listOf(
                Color.Black.copy(alpha = 0.5f),
                Color.Black.copy(alpha = 0.2f),
            )
        )
    }
    // The same 16dp shape is used for clip and border so that the white outline follows the
    // clipped edge.
    val shape = RoundedCornerShape(16.dp)
    // The height is fixed at 48dp while the width grows with the label, starting from 48dp.
    Box(
        modifier = Modifier
            .height(48.dp)
            .widthIn(min = 48.dp)
            .clip(shape)
            .background(background)
            .border(BorderStroke(1.dp, Color.White), shape)
            .clickable(onClick = onClickButton),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.height(48.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Start padding of 12dp is added only when a label follows; without one, the icon is
            // centered by the Box.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = (if (hasLabel) 12 else 0).dp)
                    .size(24.dp),
                tint = tint
            )

            // The label is capped at 80dp wide and two lines, with an ellipsis after that. Its
            // 12dp end padding mirrors the icon's 12dp start padding.
            if (hasLabel) {
                Text(
                    text = label,
                    modifier = Modifier
                        .widthIn(max = 80.dp)
                        .padding(start = 4.dp, end = 12.dp),
                    color = tint,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Pill-shaped primary button with an outer ring; dimmed when disabled.
 */
@Composable
fun lovingKindnessPrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // When disabled, the fill keeps the primary hue at half alpha instead of switching to a
    // separate disabled color.
    val backgroundColor = if (enabled) {
        AppTheme.colorScheme.primary
    } else {
        AppTheme.colorScheme.primary.copy(alpha = 0.5f)
    }
    // Surface handles the click, the enabled state and clipping to the 52dp radius. It also passes
    // its 76dp minimum height down to the Row.
    Surface(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = 76.dp),
        enabled = enabled,
        shape = RoundedCornerShape(52.dp)
    ) {
        // Modifier order makes the ring: first the primaryOutline fill, then 6dp of padding, then
        // the primary fill on the inset area. A button at 76dp height therefore shows a 64dp-tall
        // inner fill with a 6dp ring, and 16dp of horizontal padding inside that.
        Row(
            modifier = Modifier
                .background(AppTheme.colorScheme.primaryOutline, RoundedCornerShape(52.dp))
                .padding(6.dp)
                .background(backgroundColor, RoundedCornerShape(52.dp))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

/**
 * Pill-shaped secondary button with centered text.
 */
@Composable
fun lovingKindnessSecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SecondaryButtonColors,
    onClick: () -> Unit
) {
    // The minimum size is applied before the caller's modifier, unlike
    // lovingKindnessPrimaryButton, where it is appended after the caller's modifier.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = 76.dp)
            .then(modifier),
        enabled = enabled,
        shape = RoundedCornerShape(52.dp),
        color = colors.background
    ) {
        // The Box receives the Surface's minimum size, so the text is centered in the whole 76dp
        // pill.
        Box(
            modifier = Modifier.background(colors.background, RoundedCornerShape(52.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Only the text color reacts to enabled; the background stays colors.background in
            // both states.
            Text(
                text = text,
                color = if (enabled) colors.text else colors.disabledText,
                style = AppTheme.typography.button
            )
        }
    }
}

/**
 * Premium button with a linear gradient background.
 */
@Composable
fun motivationPremiumButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PremiumButtonColors = ButtonColorDefaults.premiumColors(),
    onClick: () -> Unit
) {
    // The button is at least 56dp tall, and the shape from LocalAppShapes is used for both the
    // Surface and the gradient.
    Surface(
        onClick = onClick,
        modifier = modifier.heightIn(min = 56.dp),
        enabled = enabled,
        shape = LocalAppShapes.current.buttonShape
    ) {
        // The gradient runs from Offset.Zero to Offset.Infinite, which spans diagonally from the
        // top-left to the bottom-right of whatever size the Row gets.
        Row(
            modifier = Modifier
                .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight)
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(colors.gradientStart, colors.gradientEnd),
                        start = Offset.Zero,
                        end = Offset.Infinite
                    ),
                    shape = LocalAppShapes.current.buttonShape
                )
                .padding(ButtonDefaults.ContentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = colors.text,
                textAlign = TextAlign.Center,
                style = LocalButtonTypography.current.regular
            )
        }
    }
}

/**
 * Text-only form of primaryButton: the label is drawn with buttonText.
 */
@Composable
fun labelPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = primaryButtonColors(AppTheme.colorScheme),
    onClick: () -> Unit
) {
    primaryButton(modifier, enabled, colors, onClick) {
        buttonText(text)
    }
}

/**
 * Text-only form of compactButton: the label uses the small button typography.
 */
@Composable
fun smallPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = primaryButtonColors(AppTheme.colorScheme),
    onClick: () -> Unit
) {
    compactButton(modifier, enabled, colors, onClick) {
        smallButtonText(text)
    }
}

/**
 * A string subject selects between labelPrimaryButton and motivationPremiumButton. Both receive
 * text, modifier, enabled and onClick; no colors are passed, so each callee's default colors
 * apply.
 */
@Composable
fun premiumButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The subject is fixed, so the first branch is always taken.
    when ("lk") {
        "lk" -> labelPrimaryButton(text, modifier, enabled, onClick = onClick)
        in listOf("motivation", "biblewidgets") -> motivationPremiumButton(text, modifier, enabled, onClick = onClick)
        else -> labelPrimaryButton(text, modifier, enabled, onClick = onClick)
    }
}

/**
 * This is a Material Button at least 48dp tall with a 52dp-radius shape. Only the enabled
 * container and content colors come from colors; the disabled colors fall back to Material's
 * defaults.
 */
@Composable
fun actionLabelButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ActionLabelButtonColors = ButtonColorDefaults.actionLabelColors(),
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 48.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.containerColor,
            contentColor = colors.contentColor
        ),
        shape = RoundedCornerShape(52.dp)
    ) {
        Text(
            text = text,
            style = AppTheme.typography.button
        )
    }
}

/**
 * Centered label in onPrimary with the regular button typography, matching the primary fill of
 * lovingKindnessPrimaryButton.
 */
@Composable
fun buttonText(text: String) {
    Text(
        text = text,
        color = AppTheme.colorScheme.onPrimary,
        textAlign = TextAlign.Center,
        style = LocalButtonTypography.current.regular
    )
}

/**
 * Same as buttonText but with the small button typography, used by smallPrimaryButton inside
 * compactButton.
 */
@Composable
fun smallButtonText(text: String) {
    Text(
        text = text,
        color = AppTheme.colorScheme.onPrimary,
        textAlign = TextAlign.Center,
        style = LocalButtonTypography.current.small
    )
}
