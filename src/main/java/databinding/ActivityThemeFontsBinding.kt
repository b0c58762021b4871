/*
 * Finds the font screen's views once from an inflated root. Inflating with a null parent drops the
 * root's own layout_ attributes, and a layout missing any of these ids makes construction throw,
 * since each lookup is assigned to a non-null property.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import com.velmerel.R

/** Views of layout activity_theme_fonts. */
class ActivityThemeFontsBinding(val root: View) {
    val btnBack: View = root.findViewById(R.id.btnBack)
    val editSearch: EditText = root.findViewById(R.id.editSearch)
    val imgClearSearch: ImageView = root.findViewById(R.id.imgClearSearch)
    val expandableListFonts: ExpandableListView = root.findViewById(R.id.expandableListFonts)
    val linearEmpty: View = root.findViewById(R.id.linearEmpty)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityThemeFontsBinding(inflater.inflate(R.layout.activity_theme_fonts, null))
    }
}
