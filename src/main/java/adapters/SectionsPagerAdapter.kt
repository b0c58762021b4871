/*
 * Builds the carousel's pages on demand. Each page is a centred TextView with the section's icon
 * on top, and it is added to the pager's container. The view itself is the key object the pager
 * later hands back.
 */
package adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import ads.AdPreferences

/** The pages of the premium carousel: each section's icon above its title. */
class SectionsPagerAdapter(private val items: ArrayList<AdPreferences.Section>, private val context: Context) : PagerAdapter() {
    override fun getCount(): Int = items.size

    /**
     * Identity matching works because instantiateItem returns the very view it added.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any = TextView(context).apply {
        setText(items[position].title)
        setCompoundDrawablesWithIntrinsicBounds(0, items[position].icon, 0, 0)
        gravity = Gravity.CENTER
        container.addView(this)
    }

    /**
     * The key is the page view, so it can be removed from the container directly.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
