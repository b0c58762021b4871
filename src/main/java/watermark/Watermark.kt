/*
 * Shows the given text in a Column aligned horizontally as asked, and composes nothing, taking no
 * space, while visible is false.
 */
package watermark

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** The app's name under a quote, shown while the quote is shared. */
@Composable
fun Watermark(visible: Boolean, text: String, modifier: Modifier = Modifier, alignment: Alignment.Horizontal) {
    if (visible) {
        Column(modifier, horizontalAlignment = alignment) { Text(text) }
    }
}
