/*
 * Inflates the bookmark sheet and finds its icon, title and buttons. When attachToParent is true,
 * inflate returns the parent rather than the sheet, so root is the parent and lookups search all
 * of it; a missing id throws on construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.R

/** The views of layout/bookmark_bottom_sheet. */
class BookmarkBottomSheetBinding(val root: View) {
    val icon: ImageView = root.findViewById(R.id.icon)
    val title: TextView = root.findViewById(R.id.title)
    val changeCollection: TextView = root.findViewById(R.id.changeCollection)
    val buttonBookmark: Button = root.findViewById(R.id.buttonBookmark)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            BookmarkBottomSheetBinding(inflater.inflate(R.layout.bookmark_bottom_sheet, parent, attachToParent))
    }
}
