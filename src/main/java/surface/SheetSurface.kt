package surface

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** The rounded-top surface a sheet's content sits on. */
@Composable
fun SheetSurface(content: @Composable () -> Unit) =
    Surface(shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp), content = content)
