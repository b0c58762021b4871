/*
 * Two small layout helpers for a sale screen: one applies a caller's padding to a row, the other
 * draws an icon followed by text in the app theme's primary text colour and body style.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/** A row inside the screen's padding. */
@Composable
fun TableRow(modifier: Modifier, contentPadding: PaddingValues, content: @Composable RowScope.() -> Unit) {
    // The padding comes after the caller's modifier, so a background or size the caller sets also
    // covers the padded area.
    Row(modifier = modifier.padding(contentPadding), content = content)
}

/** A feature line: its icon, then its text. */
@Composable
fun screenHeaderText(text: String, @DrawableRes icon: Int) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The null contentDescription means accessibility services skip the icon and read only the
        // text beside it.
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
        Text(text = text, color = AppTheme.colorScheme.textPrimary, style = AppTheme.typography.body)
    }
}
