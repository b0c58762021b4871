/*
 * Draws the clear drawable as a Material icon turned 45 degrees, labelled "clear" for
 * accessibility; it takes no arguments and reads no state.
 */
package view.menu.settings

import androidx.compose.runtime.Composable
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.velmerel.R.drawable as Drawables

object AddNameClearIconContent {
    @Composable
    fun ClearIcon() {
        val cancelPainter = painterResource(Drawables.clearIcon)
        // The tint is applied over the whole drawable, so this colour, not the drawable's own,
        // decides what the icon shows.
        val contentColor = Color.Transparent

        Icon(
            painter = cancelPainter,
            contentDescription = "clear",
            modifier = Modifier.rotate(45f),
            tint = contentColor
        )
    }
}
