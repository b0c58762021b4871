/*
 * Shows option rows in a RecyclerView and marks the row at selectedIndex. Callers replace the
 * whole list through updateItems and move the mark through setSelectedIndex. Each row's tap
 * reports the tapped view, the holder's current adapter position and the option.
 */
package adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.view.themes.editor.ThemeEditorDetailOption
import detaillist.OptionHolder
import detaillist.colorValue

/** A list of values (the background colours), one of them selected. */
class DetailOptionAdapter(private val onClick: (View, Int, ThemeEditorDetailOption) -> Unit) : RecyclerView.Adapter<OptionHolder>() {
    var items: List<ThemeEditorDetailOption> = emptyList()
        private set
    /**
     * -1 means no row is marked, because no bound position equals it.
     */
    var selectedIndex = -1
        private set

    fun updateItems(items: List<ThemeEditorDetailOption>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // Every row is rebound, so both the old and the new selected rows redraw.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionHolder(parent)
    override fun onBindViewHolder(holder: OptionHolder, position: Int) = items[position].let { option ->
        holder.bind(option.label, option.colorValue, position == selectedIndex) { onClick(it, holder.bindingAdapterPosition, option) }
    }
}
