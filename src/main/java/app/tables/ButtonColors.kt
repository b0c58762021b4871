/*
 * Defines colour holders for the button kinds, and composable defaults that fill them from
 * AppTheme's colour scheme at the caller's composition.
 */
package app.tables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.AppTheme

class PrimaryButtonColors(val containerColor: Color, val contentColor: Color, val disabledContainerColor: Color)

class SecondaryButtonColors(val background: Color, val text: Color, val disabledText: Color)

class PremiumButtonColors(val gradientStart: Color, val gradientEnd: Color, val text: Color)

class ActionLabelButtonColors(val containerColor: Color, val contentColor: Color)

object ButtonColorDefaults {
    @Composable
    fun secondaryColors(): SecondaryButtonColors = AppTheme.colorScheme.let {
        // The disabled text colour is the normal text colour at half alpha.
        SecondaryButtonColors(it.surface, it.onSurface, it.onSurface.copy(alpha = 0.5f))
    }

    @Composable
    fun destructiveColors(): SecondaryButtonColors = AppTheme.colorScheme.let {
        // Text uses a fixed colour literal rather than a scheme colour, and its disabled form is
        // that literal at half alpha.
        SecondaryButtonColors(it.surface, Color(0xFFD32F2F), Color(0xFFD32F2F).copy(alpha = 0.5f))
    }

    @Composable
    fun premiumColors(): PremiumButtonColors = AppTheme.colorScheme.let {
        // The gradient ends come from the scheme's own gradient colours.
        PremiumButtonColors(it.gradientStart, it.gradientEnd, it.onPrimary)
    }

    @Composable
    fun actionLabelColors(): ActionLabelButtonColors = AppTheme.colorScheme.let {
        ActionLabelButtonColors(it.primary, it.onPrimary)
    }
}

class ClickableTextColors(val text: Color)

class ClickableTextTypography(val text: TextStyle)

/**
 * Clickable text takes the scheme's secondary text colour and the body text style.
 */
object ClickableTextDefaults {
    @Composable
    fun colors(): ClickableTextColors = ClickableTextColors(AppTheme.colorScheme.textSecondary)

    @Composable
    fun typography(): ClickableTextTypography = ClickableTextTypography(AppTheme.typography.body)
}
