/*
 * Lists the options of one theme-editor entry in a RecyclerView and tracks which one is selected.
 * update() loads the options of the entry at optionIndex from ThemeEditorDetailFactory.current and
 * rebinds every row. select() moves the highlight and rebinds all rows, so the old and the new
 * selected rows both change alpha. Each row is an OptionHolder built in code, and a tap reports
 * the row's view, its adapter position and its option to the onClick passed in.
 */
package detaillist

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.utils.ColorValue
import com.velmerel.view.themes.editor.ThemeEditorDetailFactory
import com.velmerel.view.themes.editor.ThemeEditorDetailOption
import com.velmerel.view.themes.editor.controller.CircleColor

/**
 * An option list's item: a colour circle for a colour (its place kept empty otherwise, so that the labels stand on one
 * line), and the option's whole label under it; the selected one is opaque.
 */
class OptionHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
    orientation = LinearLayout.VERTICAL
    gravity = Gravity.CENTER_HORIZONTAL
    /**
     * The 96 by 96 size is in raw pixels, because LayoutParams take pixel sizes and not dp.
     */
    addView(CircleColor(context, null), LinearLayout.LayoutParams(96, 96))
    addView(TextView(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
}) {
    private val circle = (itemView as ViewGroup).getChildAt(0) as CircleColor
    private val label = (itemView as ViewGroup).getChildAt(1) as TextView

    fun bind(text: String, color: ColorValue?, selected: Boolean, onClick: (View) -> Unit) {
        label.text = text
        circle.visibility = if (color == null) View.INVISIBLE else View.VISIBLE
        color?.let { circle.circleColor = it }
        itemView.alpha = if (selected) 1f else 0.5f
        itemView.setOnClickListener(onClick)
    }
}

/**
 * Gives the colour of a ColorOption or ShadowOption and null for every other option, which leaves
 * that row's circle invisible.
 */
internal val ThemeEditorDetailOption.colorValue: ColorValue?
    get() = (this as? ThemeEditorDetailOption.ColorOption)?.color ?: (this as? ThemeEditorDetailOption.ShadowOption)?.color

/** The values of the editor entry now chosen, with one of them selected. */
class SubControllerAdapter(private val onClick: (View, Int, ThemeEditorDetailOption) -> Unit) : RecyclerView.Adapter<OptionHolder>() {
    private var items: List<ThemeEditorDetailOption> = emptyList()
    var selectedPosition = 0
        private set

    fun select(position: Int) {
        selectedPosition = position
        // The whole list is rebound, not only the two changed positions, so the previously
        // selected row also drops back to half alpha.
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty or selectedPosition is past its end,
     * for example before the first update().
     */
    fun selectedOption(): ThemeEditorDetailOption = items[selectedPosition]

    fun update(optionIndex: Int, selected: Int) {
        // optionIndex must be a valid index into details, and selected is not checked against the
        // new list's size.
        items = ThemeEditorDetailFactory.current.details[optionIndex].toList()
        selectedPosition = selected
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionHolder(parent)
    /**
     * bindingAdapterPosition is read when the tap happens, so it follows later moves, and it is
     * NO_POSITION (-1) if the holder is no longer bound.
     */
    override fun onBindViewHolder(holder: OptionHolder, position: Int) = items[position].let { option ->
        holder.bind(option.label, option.colorValue, position == selectedPosition) { onClick(it, holder.bindingAdapterPosition, option) }
    }
}
