/*
 * Declares feed overlay helpers: an Alignment enum that shadows Compose's own inside this package,
 * and thin Spacer and Divider wrappers. It also has coach-mark title and overlay layouts, and a
 * tooltip visibility flag held in Compose state.
 */
package app.tables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/** Where an overlay sits on the feed. */
enum class Alignment(val value: androidx.compose.ui.Alignment) {
    /**
     * Each entry carries the Compose alignment that the overlay's full-screen box uses.
     */
    TopCenter(androidx.compose.ui.Alignment.TopCenter),
    TopLeft(androidx.compose.ui.Alignment.TopStart)
}

@Composable
fun Spacer(modifier: Modifier) = androidx.compose.foundation.layout.Spacer(modifier)

@Composable
fun Divider(modifier: Modifier) = HorizontalDivider(modifier)

/** The feed's coach-mark texts: a title over a message, laid over the screen. */
object ContentText {
    @Composable
    fun Title(text: String, modifier: Modifier = Modifier, title: String) {
        Column(modifier) {
            Text(title, fontWeight = FontWeight.Bold)
            Text(text)
        }
    }

    @Composable
    fun Overlay(label: @Composable () -> Unit, alignment: Alignment) {
        Box(Modifier.fillMaxSize(), contentAlignment = alignment.value) { label() }
    }
}

/** Whether a coach-mark tooltip shows. */
class TooltipState {
    /**
     * The flag is backed by mutableStateOf, so composables that read it recompose when it changes;
     * it starts hidden.
     */
    var isVisible by mutableStateOf(false)
}
