/*
 * Draws the copy drawable as a Material icon labelled "Copy", tinted with the icon colour of the
 * current AppTheme colour scheme, so it follows whatever scheme AppTheme returns.
 */
package view.menu.settings

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.velmerel.R.drawable as Drawables
import app.theme.AppTheme

object SettingsCopyIconContent {
    @Composable
    fun CopyIcon() {
        Icon(
            painter = painterResource(id = Drawables.copy),
            contentDescription = "Copy",
            tint = AppTheme.getColorScheme().iconColor
        )
    }
}
