/*
 * Inflates the empty-state view with no parent, so the root's layout_ attributes are dropped until
 * it is added to a container, and finds its image, message and action button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.velmerel.R

/** Binding over layout/empty_content. */
class EmptyContentBinding(val root: View) {
    val emptyImage: ImageView = root.findViewById(R.id.emptyImage)
    val messageText: TextView = root.findViewById(R.id.messageText)
    val actionButton: MaterialButton = root.findViewById(R.id.actionButton)

    companion object {
        fun inflate(inflater: LayoutInflater) = EmptyContentBinding(inflater.inflate(R.layout.empty_content, null, false))
    }
}
