/*
 * Inflates the progress-goal sheet and finds its text and its Compose host view; with attach true,
 * inflate returns the parent, so root and lookups become the parent's.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.velmerel.R

/** Binding over layout/sheet_progress_goal. */
class SheetProgressGoalBinding(val root: View) {
    val goalText: TextView = root.findViewById(R.id.goalText)
    val buttonContainer: ComposeView = root.findViewById(R.id.buttonContainer)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SheetProgressGoalBinding(inflater.inflate(R.layout.sheet_progress_goal, parent, attach))
    }
}
