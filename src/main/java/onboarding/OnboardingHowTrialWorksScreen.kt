/*
 * Draws the onboarding trial timeline as a column of steps over painted vertical tracks.
 * stepsColumn paints the tracks behind whatever composable content it receives. Each trialStep
 * inside it lays an icon in a 24dp slot beside a title and subtitle. Both tracks are 24dp wide
 * starting at the left edge, so the icon slots sit centred on them. The two brush helpers supply
 * the default track colours.
 */
package onboarding

import app.theme.AppTheme
import app.theme.ColorScheme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache

import androidx.compose.ui.text.style.TextDecoration

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row

import androidx.compose.ui.Alignment

import androidx.compose.ui.res.painterResource

import androidx.compose.ui.geometry.Offset

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.TileMode

import androidx.compose.material3.Text

import androidx.compose.foundation.Image

import androidx.compose.runtime.Composable

/**
 * Column fills the available height so the tracks run the full column, and children are
 * start-aligned so their icon slots line up over the tracks.
 */
@Composable
fun stepsColumn(
    firstBrush: Brush = AppTheme.colorScheme.gradientBrushFrom(),
    secondBrush: Brush = stepLineBrush(),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(12.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxHeight()
                .drawWithCache {
                    // Two vertical tracks behind the steps; the second one stops 48dp above the bottom.
                    onDrawBehind {
                        // The track is centred at x = 12dp with a 24dp stroke, covering x from 0
                        // to 24dp. The round cap extends it a further 12dp past each end.
                        drawLine(
                            brush = firstBrush,
                            start = Offset(12.dp.toPx(), 0F),
                            end = Offset(12.dp.toPx(), size.height),
                            strokeWidth = 24.dp.toPx(),
                            cap = StrokeCap.Round,
                        )
                        // This track is drawn after the first, so it covers it and leaves only the
                        // bottom part in firstBrush. For example, in a 300dp column it ends at
                        // 252dp, and its round cap reaches to 264dp.
                        drawLine(
                            brush = secondBrush,
                            start = Offset(12.dp.toPx(), 0F),
                            end =
                                Offset(
                                    x = 12.dp.toPx(),
                                    y = size.height - 48.dp.toPx(),
                                ),
                            strokeWidth = 24.dp.toPx(),
                            cap = StrokeCap.Round,
                        )
                    }
                },
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

@Composable
fun trialStep(
    iconRes: Int,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    iconSize: Dp = 24.dp,
    isHighlighted: Boolean = false,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // The 24dp slot keeps the text column 42dp from the left edge (24dp plus 18dp spacing)
        // whatever iconSize is.
        Box(
            modifier = Modifier.size(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is tinted white whatever its source colours are.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                colorFilter =
                    ColorFilter.tint(
                        Color.White,
                    ),
            )
        }
        Column {
            Text(
                text = title,
                color = AppTheme.colorScheme.titleTextColor,
                style =
                    AppTheme.typography.titleStyle.copy(
                        textDecoration =
                            when {
                                // An underlined title marks the highlighted step.
                                isHighlighted -> TextDecoration.Underline
                                else -> TextDecoration.None
                            },
                    ),
            )
            Text(
                text = subtitle,
                color = AppTheme.colorScheme.subtitleTextColor,
                style = AppTheme.typography.subtitleStyle,
            )
        }
    }
}

/**
 * No start or end is given, so the gradient runs across the drawn area from top-left to
 * bottom-right. TileMode.Clamp holds the end colours beyond that range.
 */
fun stepLineBrush(): Brush =
    Brush.linearGradient(
        colors =
            listOf(
                Color(0xFFB5C2D6),
                Color.White,
            ),
        tileMode = TileMode.Clamp,
    )

/**
 * The result depends only on the scheme's two gradient colours. stepsColumn uses it as the default
 * for the full-height track.
 */
fun ColorScheme.gradientBrushFrom(): Brush =
    Brush.linearGradient(
        colors =
            listOf(
                gradientStartColor,
                gradientEndColor,
            ),
    )
