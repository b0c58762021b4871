/*
 * Draws a Material top app bar whose title uses the theme's primary text colour and small title
 * style, with the navigation slot and the bar colours supplied by the caller.
 */
package app.tables

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import app.theme.AppTheme

/** A screen's top bar: its title and navigation button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenHeader(title: String, navigationIcon: @Composable () -> Unit, colors: TopAppBarColors) {
    TopAppBar(
        title = { Text(text = title, color = AppTheme.colorScheme.textPrimary, style = AppTheme.typography.titleSmall) },
        navigationIcon = navigationIcon,
        colors = colors,
    )
}
