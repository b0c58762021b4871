/*
 * Wires horizontal option lists to a centre snap and a selection callback. When the list goes
 * idle, CenterSnapHelper finds the centred view and passes its adapter position to every
 * ControllerTouchListener registered on it, and each listener forwards only positions that differ
 * from its last. OptionScroller moves a view to the snap point and reports it at once.
 */
package controller

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Snaps a horizontal option list to its centre item and reports the item it settles on. */
class CenterSnapHelper : LinearSnapHelper() {
    internal val listeners = mutableListOf<ControllerTouchListener>()
    private var recyclerView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // A list without a layout manager gets a horizontal one, so the snap helper and
        // findSnapView have one to measure.
        recyclerView?.run { if (layoutManager == null) layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) }
        this.recyclerView = recyclerView
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // Only the idle state reports, so a fling or drag yields one settle where it
                // stops; on an empty list findSnapView gives null and nothing is reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) findSnapView(rv.layoutManager)?.let { settle(rv, it) }
            }
        })
        super.attachToRecyclerView(recyclerView)
    }

    internal fun settle(rv: RecyclerView, view: View) {
        val position = rv.getChildAdapterPosition(view)
        // A view no longer bound to the adapter gives NO_POSITION and is not passed on.
        if (position != RecyclerView.NO_POSITION) listeners.forEach { it.onSettled(view, position) }
    }
}

/** Reports the item a list settles on, once per new position. */
class ControllerTouchListener(snapHelper: CenterSnapHelper, private val onSelected: (View?, Int) -> Unit) :
    RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    /**
     * Starts at NO_POSITION (-1), which no real position equals, so the first settle at any real
     * position counts as new.
     */
    private var last = RecyclerView.NO_POSITION

    init {
        snapHelper.listeners += this
    }

    internal fun onSettled(view: View?, position: Int) {
        // Settling on 3, then 3 again, then 4 calls onSelected for 3 and 4 only.
        if (position != last) {
            last = position
            onSelected(view, position)
        }
    }

    fun reset() {
        last = RecyclerView.NO_POSITION
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = false
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}

/** Shows the drop shadow beside the edit button only while the list is scrolled away from its start. */
class DropShadowFader(private val icon: View, private val shadow: View) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // canScrollHorizontally(-1) is false only at the list's start, so the shadow hides there
        // and elsewhere copies the icon's current alpha.
        shadow.alpha = if (recyclerView.canScrollHorizontally(-1)) icon.alpha else 0f
    }
}

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 12 px on each side of every item, so neighbours sit 24 px apart; ItemDecoration offsets
        // are raw pixels, not dp.
        outRect.set(12, 0, 12, 0)
    }
}

/** Brings an item of an option list to the centre; the list then reports it as chosen. */
object OptionScroller {
    fun scrollTo(snapHelper: CenterSnapHelper, recyclerView: RecyclerView, view: View) {
        // The snap helper gives the x and y distance to the snap point, and scrollBy moves that
        // far at once; the !! throws if the list has no layout manager.
        snapHelper.calculateDistanceToFinalSnap(recyclerView.layoutManager!!, view)?.let { recyclerView.scrollBy(it[0], it[1]) }
        // Reported directly rather than through the idle callback; listeners skip it if it is
        // already their last position.
        snapHelper.settle(recyclerView, view)
    }

    fun scrollToPosition(snapHelper: CenterSnapHelper, recyclerView: RecyclerView, position: Int) {
        // Negative positions such as NO_POSITION are skipped; this only jumps the list and does
        // not call settle.
        if (position >= 0) recyclerView.scrollToPosition(position)
    }

    fun scrollToView(snapHelper: CenterSnapHelper, recyclerView: RecyclerView, view: View) = scrollTo(snapHelper, recyclerView, view)

    fun scrollToSelected(snapHelper: CenterSnapHelper, recyclerView: RecyclerView, position: Int) =
        scrollToPosition(snapHelper, recyclerView, position)
}
