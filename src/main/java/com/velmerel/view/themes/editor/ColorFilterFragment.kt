/*
 * Shows a horizontal snapping picker of theme detail options and keeps the shared theme's
 * background color in step with it. Tapping an item scrolls it to the center, and the scroll
 * listener then applies the snapped item's color. The picker button asks PremiumManager for access
 * and passes in onColorSelected as the callback for a custom color. After each color change the
 * host activity is told to refresh its fragments, so the host must be an EditThemeActivityV2.
 */
package com.velmerel.view.themes.editor

import viewmodel.ThemeEditorViewModel
import adapters.DetailOptionAdapter
import tracking.ThemeEditorEvent
import tracking.ThemeEditorTracker
import controller.CenterSnapHelper
import controller.DropShadowFader as DropShadowScrollListener
import controller.OptionScroller as PickerScroller
import controller.ControllerTouchListener as SelectionScrollListener
import controller.ItemSpacingDecoration as SpacingDecoration
import com.velmerel.utils.ColorValue
import com.velmerel.utils.tintAttr
import com.velmerel.utils.toHex
import origins.ThemeEditorOrigin
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import databinding.ColorFilterBinding
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.PremiumManager

class ColorFilterFragment : Fragment() {

    private val viewModel: ThemeEditorViewModel by activityViewModels()
    /**
     * The binding is inflated on first access, and onCreateView returns this same root.
     */
    private val binding by lazy { ColorFilterBinding.inflate(layoutInflater) }
    private val snapHelper by lazy { CenterSnapHelper() }
    /**
     * A tap only scrolls the tapped view toward the center; the color is applied once the scroll
     * listener reports the position that snaps into place.
     */
    private val adapter by lazy { DetailOptionAdapter { view, _, _ -> PickerScroller.scrollToView(snapHelper, binding.controllerPicker, view) } }
    private val scrollListener by lazy { SelectionScrollListener(snapHelper) { _, position -> selectOption(position) } }
    private val theme get() = viewModel.theme

    /**
     * Colors are matched by their hex strings, and the result is -1 when no color option matches
     * the current background.
     */
    private fun findSelectedColorIndex(): Int {
        val currentHex = theme.backgroundColorValue.toHex()
        return adapter.items
            .filterIsInstance<ThemeEditorDetailOption.ColorOption>()
            .indexOfFirst { it.color.toHex() == currentHex }
    }

    private fun onColorSelected(color: ColorValue) {
        viewModel.setBackgroundColor(color)

        trackColorSelection(
            color = color,
            origin = ThemeEditorOrigin.Picker,
        )

        // The options are rebuilt from the updated theme, so the list reflects the new color
        // before the selection is looked up again.
        adapter.updateItems(ThemeDetailOptions.create(requireContext(), theme))
        adapter.setSelectedIndex(findSelectedColorIndex())

        PickerScroller.scrollToSelected(snapHelper, binding.controllerPicker, adapter.selectedIndex)

        (activity as EditThemeActivityV2).updateFragmentsTheme()
    }

    private fun selectOption(position: Int) {
        // Every position passed in here must hold a ColorOption, because any other item type makes
        // this cast throw.
        val option = adapter.items[position] as ThemeEditorDetailOption.ColorOption

        trackColorSelection(
            color = option.color,
            origin = ThemeEditorOrigin.Editor,
        )

        // The color is set before the activity refresh, so the other fragments read the new value.
        viewModel.setBackgroundColor(option.color)
        (activity as EditThemeActivityV2).updateFragmentsTheme()
    }

    private fun onPickerClicked(view: View) {
        ThemeEditorTracker.trackEvent(AnalyticsManager, ThemeEditorEvent.BackgroundColor)
        // Access is requested through PremiumManager, which is given onColorSelected as the
        // callback for the chosen color.
        PremiumManager.requestAccess(this, ::onColorSelected)
    }

    private fun trackColorSelection(color: ColorValue, origin: ThemeEditorOrigin) {
        AnalyticsManager.logEvent(
            "Theme Editor - Background color selected",
            mapOf(
                "Color" to color.toHex(),
                "Origin" to origin.name,
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.controllerPicker.apply {
            addItemDecoration(SpacingDecoration())
            snapHelper.attachToRecyclerView(this)
            this.adapter = this@ColorFilterFragment.adapter
            addOnScrollListener(scrollListener)
            addOnScrollListener(
                DropShadowScrollListener(binding.pickerButton.root, binding.dropShadow)
            )
        }
        binding.pickerButton.icon.tintAttr(android.R.attr.colorControlNormal)
        binding.pickerButton.root.setOnClickListener { onPickerClicked(it) }

        // The snap helper and listeners are attached first, and then the list is filled and
        // scrolled to the current background color.
        adapter.updateItems(ThemeDetailOptions.create(requireContext(), theme))
        adapter.setSelectedIndex(findSelectedColorIndex())
        PickerScroller.scrollToSelected(snapHelper, binding.controllerPicker, adapter.selectedIndex)
    }

}
