/*
 * Inflates the home button's merge layout into the given parent, which then serves as root, and
 * finds its container, icon and label there; each call adds a new set of children.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.R

/** Views of layout button_home (a merge layout: the parent is the root). */
class ButtonHomeBinding(val root: ViewGroup) {
    val container: LinearLayout = root.findViewById(R.id.container)
    val imageIcon: ImageView = root.findViewById(R.id.imageIcon)
    val text: TextView = root.findViewById(R.id.text)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ButtonHomeBinding {
            inflater.inflate(R.layout.button_home, parent)
            return ButtonHomeBinding(parent)
        }
    }
}
