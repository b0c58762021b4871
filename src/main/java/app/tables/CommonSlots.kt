package app.tables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmerel.R.drawable as Drawables

/** The back button, always shown. */
@Composable
fun NavigationButton(onClick: () -> Unit) {
    navigationButton(onClick = onClick, visible = true)
}

/** The close button of a screen's top bar. */
@Composable
fun ExitButton(onClick: () -> Unit) {
    circleButton(iconRes = Drawables.close, enabled = true, modifier = Modifier.size(48.dp), onClick = onClick)
}

/** A selectable chip (the chip button). */
@Composable
fun dormeroChip(text: String, selected: Boolean, onClick: () -> Unit) = chipButton(text, selected, onClick = onClick)

/** A text action at the end of a top bar. */
@Composable
fun RowScope.TopBarAction(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(text = text, color = AppTheme.colorScheme.accent, style = AppTheme.typography.label)
    }
}

/** An icon beside a title and its description. */
@Composable
fun InfoMessage(title: String, description: String, @DrawableRes iconRes: Int) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
        Column {
            Text(text = title, color = AppTheme.colorScheme.textPrimary, style = AppTheme.typography.label)
            Text(text = description, color = AppTheme.colorScheme.textSecondary, style = AppTheme.typography.caption)
        }
    }
}

/** Sample content for previews. */
@Composable
fun ColumnScope.PreviewSample() {
    Text(text = "Sample", color = AppTheme.colorScheme.textPrimary, style = AppTheme.typography.body)
}
