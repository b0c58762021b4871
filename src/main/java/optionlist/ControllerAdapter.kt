/*
 * Feeds the theme editor's list of options to a RecyclerView and tracks which one is selected. The
 * caller replaces the list through updateOption and moves the mark with selectPosition. Clicks are
 * reported with the view and its position.
 */
package optionlist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.view.themes.editor.ThemeEditorOption
import detaillist.OptionHolder

/** The editor's entries (colour, font, size, ...), one of them chosen. */
class ControllerAdapter(private val onClick: (View, Int) -> Unit) : RecyclerView.Adapter<OptionHolder>() {
    /**
     * Set only by updateOption, so the list and the selected position change together.
     */
    var options: List<ThemeEditorOption> = emptyList()
        private set
    var selectedPosition = 0
        private set
    /**
     * Throws if the list is empty or the selected position falls outside it, so read it only after
     * options are loaded.
     */
    val currentOption: ThemeEditorOption get() = options[selectedPosition]

    fun selectPosition(position: Int) {
        selectedPosition = position
        // Every row is rebound because both the old row and the new row must redraw their marks.
        notifyItemRangeChanged(0, itemCount)
    }

    fun updateOption(options: List<ThemeEditorOption>, selected: Int = selectedPosition) {
        // Copies the list so later changes to the caller's list do not reach the adapter.
        this.options = options.toList()
        selectedPosition = selected
        notifyDataSetChanged()
    }

    override fun getItemCount() = options.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionHolder(parent)
    /**
     * The click reports bindingAdapterPosition at the moment of the click, not the position
     * captured at binding. Only Color options pass a colour, and all others pass null.
     */
    override fun onBindViewHolder(holder: OptionHolder, position: Int) = options[position].let { option ->
        holder.bind(option.title, (option as? ThemeEditorOption.Color)?.color, position == selectedPosition) { onClick(it, holder.bindingAdapterPosition) }
    }
}
