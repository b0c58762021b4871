/*
 * Backs an expandable list of fonts. Each group row shows a font's name in the default typeface,
 * and its single child row shows a sample string drawn in that font's local family. Tapping the
 * child hands that font to the listener. Rows are built as new TextViews on every call. The font
 * list and the family map are fixed when the adapter is constructed.
 */
package adapters

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.velmerel.R
import com.velmerel.model.FontJson
import com.velmerel.view.themes.LocalFontJson

/** The fonts by name; a font opens to a sample drawn in it, and tapping the sample picks the font. */
class FontsAdapter(
    private val fonts: List<FontJson>,
    private val localFonts: Map<FontJson, LocalFontJson>,
    private val listener: Listener,
) : BaseExpandableListAdapter() {

    interface Listener {
        fun onFontSelected(fontJson: FontJson?)
    }

    override fun getGroupCount() = fonts.size
    /**
     * Every font has exactly one child, its sample row.
     */
    override fun getChildrenCount(groupPosition: Int) = 1
    override fun getGroup(groupPosition: Int) = fonts[groupPosition]
    /**
     * The child is the same font object as its group, so either lookup gives the same value.
     */
    override fun getChild(groupPosition: Int, childPosition: Int) = fonts[groupPosition]
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    /**
     * Ids are positions rather than anything tied to the fonts, so they are declared unstable.
     */
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View =
        row(parent, fonts[groupPosition].name, Typeface.DEFAULT)

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val font = fonts[groupPosition]
        // A font missing from localFonts passes a null family here.
        val typeface = Typeface.create(localFonts[font]?.family, Typeface.NORMAL)
        return row(parent, parent.context.getString(R.string.font_sample), typeface).apply {
            setOnClickListener { listener.onFontSelected(font) }
        }
    }

    private fun row(parent: ViewGroup, text: String, typeface: Typeface) = TextView(parent.context).apply {
        this.text = text
        this.typeface = typeface
        setPadding(48, 32, 48, 32)
    }
}
