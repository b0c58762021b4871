/*
 * Feeds the theme editor's pager a fixed set of pages, creating a new fragment each time the pager
 * asks for a position.
 */
package adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.velmerel.view.themes.editor.image.ModeImageFragment
import com.velmerel.view.themes.editor.text.ModeTextFragment

/** The editor's two pages: the background, then the text. */
class EditThemePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 2

    /**
     * Position 0 is the image page; any other position, not only 1, yields the text page.
     */
    override fun createFragment(position: Int) = if (position == 0) ModeImageFragment() else ModeTextFragment()
}
