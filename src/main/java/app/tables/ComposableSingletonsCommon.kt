/*
 * Keeps composable content lambdas as values of one object, so each is created once and every
 * reader gets the same instance. Most are placeholders whose click handlers do nothing. Only
 * topBarSlot, scaffoldSlot, backIconSlot and emptyLambda are visible outside the object.
 */
package app.tables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R.drawable as Drawables
import com.velmerel.R.string as ResourceIds
import app.theme.AppTheme

internal object ComposableSingletonsCommon {
    /**
     * Empty row content, so placing it adds nothing to the row.
     */
    val topBarSlot: @Composable RowScope.() -> Unit = {}
    val scaffoldSlot: @Composable RowScope.() -> Unit = {}

    /**
     * Reads the tint from AppTheme.current each time it is composed, so the icon follows the theme
     * in effect where the slot is placed.
     */
    val backIconSlot: @Composable () -> Unit = @Composable {
        Icon(
            painter = painterResource(Drawables.backArrow),
            tint = AppTheme.current.iconTint,
            modifier = Modifier.size(30.dp),
            contentDescription = "Back",
        )
    }

    private val clickSlot: @Composable () -> Unit = @Composable {
        NavigationButton(onClick = {})
    }

    private val buttonSlot: @Composable () -> Unit = @Composable {
        ExitButton {
        }
    }

    private val actionSlot: @Composable () -> Unit = @Composable {
        ExitButton{}
    }
    /**
     * Adds an action labelled Add to a row, and tapping it does nothing.
     */
    private val addActionSlot: @Composable RowScope.() -> Unit = { TopBarAction("Add") {} }
    /**
     * Both strings are resolved when the slot is composed, so they follow the current locale.
     */
    private val titleSlot: @Composable () -> Unit = @Composable {
        InfoMessage(
            stringResource(ResourceIds.infoTitle),
            stringResource(ResourceIds.infoDescription),
            Drawables.infoIcon,
        )
    }
    private val previewSlot: @Composable ColumnScope.() -> Unit = @Composable { PreviewSample() }
    val emptyLambda: @Composable () -> Unit = @Composable {  }
}
