/*
 * Drives the text step of a theme editor. A top list (controllerPicker) holds the text options,
 * and a detail list (subControllerPicker) holds the choices for the selected option. Edits go to a
 * theme in an activity-shared ThemeEditorViewModel, and each applied change re-renders a preview
 * quote whose captured bitmap is handed to the hosting EditThemeActivityV2. Picking a top option
 * sets the label, fades the detail list out and refills it once the fade ends; the adapter
 * observer then sets the edit icon and fades the list back in. Color, shadow color and font also
 * open full pickers through the edit icon; their results pass through the view model, themeOptions
 * and refreshEditor, and setupPreview must run before anything reads themeOptions.
 */
package com.velmerel.view.themes.editor.text

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import databinding.FragmentModeTextBinding
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ColorPicker
import com.velmerel.managers.FontJsonParser
import com.velmerel.managers.QuoteFormatter
import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.utils.ColorValue
import com.velmerel.utils.EXTRA_FONT_JSON
import util.FadeTransitionLauncher
import utils.ViewUtils
import com.velmerel.managers.toRenderQuoteFormat
import com.velmerel.view.themes.ThemeFontsActivity
import com.velmerel.view.themes.editor.EditThemeActivityV2
import com.velmerel.view.themes.editor.ThemeEditorDetailFactory
import com.velmerel.view.themes.editor.ThemeEditorDetailOption
import com.velmerel.view.themes.editor.ThemeEditorOption
import com.velmerel.view.themes.editor.ThemeOptions
import controller.CenterSnapHelper
import controller.ControllerTouchListener
import controller.DropShadowFader
import controller.ItemSpacingDecoration
import controller.OptionScroller
import detaillist.SubControllerAdapter
import com.velmerel.R.drawable as DrawableIds
import optionlist.ControllerAdapter
import themeeditor.ThemeColors
import themeeditor.ThemeEditorSource
import tracking.ThemeEditorEvent
import tracking.ThemeEditorTracker
import viewmodel.ThemeEditorViewModel

/**
 * The host activity must be an EditThemeActivityV2, because the preview and background calls cast
 * activity to it without a check.
 */
class ModeTextFragment: Fragment() {

    /**
     * Assigned in setupPreview and rebuilt on each call there; later changed through pick and
     * replaceColor, and read whenever either list is refilled.
     */
    private lateinit var themeOptions: ThemeOptions

    private val viewModel: ThemeEditorViewModel by activityViewModels()

    /**
     * Each is attached to one list in onViewCreated and shared with that list's scroller and touch
     * listener.
     */
    private val controllerLayoutManager by lazy { CenterSnapHelper() }
    private val subControllerLayoutManager by lazy { CenterSnapHelper() }

    /**
     * Inflated once for the fragment's lifetime rather than per view, so onCreateView returns the
     * same root every time.
     */
    private val binding by lazy { FragmentModeTextBinding.inflate(layoutInflater) }

    /**
     * A tap on the detail item that is already selected opens the font picker only when that item
     * is the font-list entry. Any other tap, including a first tap on that entry, just scrolls the
     * list to the tapped view.
     */
    private val subControllerAdapter: SubControllerAdapter by lazy {
        SubControllerAdapter { v, position, option ->
            if (subControllerAdapter.selectedPosition == position) {
                if (option is ThemeEditorDetailOption.FontListOption) {
                    ThemeEditorTracker.track(
                        AnalyticsManager,
                        ThemeEditorEvent.FontList
                    )
                    openFontPicker()
                    return@SubControllerAdapter
                }
            }
            OptionScroller.scrollTo(
                subControllerLayoutManager,
                binding.subControllerPicker,
                v
            )
        }

    }

    /**
     * Top-list taps only scroll; the selected option changes through controllerTouchListener,
     * which calls selectControllerItem.
     */
    private val controllerAdapter by lazy {
        ControllerAdapter { v, _ ->
            OptionScroller.scrollTo(
                controllerLayoutManager,
                binding.controllerPicker,
                v
            )
        }
    }

    /**
     * Only full data changes reach this, not item-range notices. It sets the edit icon's
     * visibility and image for the current top option and returns the detail list to full opacity
     * after the fade-out started in selectControllerItem.
     */
    private val subControllerObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            toggleSubController(isSubOptionType(controllerAdapter.currentOption))
            updateIcon(controllerAdapter.currentOption)
            binding.subControllerPicker.animate().alpha(1f).start()
        }
    }

    /**
     * Registered as a field initializer because the activity-result API requires registration
     * before the fragment is created.
     */
    private val fontPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleFontPickResult(result)
        }

    /**
     * Acts as a scroll listener on the detail list only while the edit icon is shown;
     * toggleSubController adds and removes it.
     */
    private val dropShadowFader by lazy {
        DropShadowFader(binding.iconLayout.root, binding.dropShadow)
    }

    /**
     * Each touch listener reports a chosen position through the snap helper of its list: the top
     * one switches the option, and the detail one applies a choice.
     */
    private val controllerTouchListener by lazy {
        ControllerTouchListener(controllerLayoutManager) { _, position ->
            selectControllerItem(position)
        }
    }

    private val subControllerTouchListener by lazy {
        ControllerTouchListener(subControllerLayoutManager) { _, position ->
            selectSubOption(position)
        }
    }

    /**
     * Only these three option types have a full picker behind the edit icon. Any other top option
     * fades the icon out in toggleSubController.
     */
    private fun isSubOptionType(option: ThemeEditorOption): Boolean {
        return option is ThemeEditorOption.Color || option is ThemeEditorOption.ShadowColor || option is ThemeEditorOption.Font
    }

    /**
     * A cancelled pick, or a result with no font JSON extra, changes nothing.
     */
    private fun handleFontPickResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        val fontJson = result.data?.extras?.getString(EXTRA_FONT_JSON) ?: return
        applyFontJson(fontJson)
    }

    /**
     * The icon toggles at once and the detail touch state is reset before its list changes. The
     * detail list is refilled only after it has faded to transparent, and the refill's change
     * notice lets subControllerObserver fade it back in.
     */
    private fun selectControllerItem(position: Int) {
        controllerAdapter.selectPosition(position)
        toggleSubController(isSubOptionType(controllerAdapter.currentOption))
        subControllerTouchListener.reset()
        binding.subControllerPicker.animate().alpha(0f).withEndAction {
            selectControllerItemDelayed(position)
        }
        binding.label.text = controllerAdapter.options[position].title
    }

    private fun selectControllerItemDelayed(position: Int) {
        updateSubControllerSelection(position)
    }

    /**
     * Reselecting the current item is ignored, so the view model and preview are not written twice
     * for one choice.
     */
    private fun selectSubOption(position: Int) {
        if (position == subControllerAdapter.selectedPosition) return
        subControllerAdapter.select(position)
        val controllerOption = controllerAdapter.currentOption
        val option = subControllerAdapter.selectedOption()
        // Under the text color option, the top-list entry is rewritten to the chosen color before
        // the view model update. Every detail choice there must be a ColorOption, or the cast
        // throws.
        if (controllerOption is ThemeEditorOption.Color) {
            updateTextColorOption(option as ThemeEditorDetailOption.ColorOption)
        }
        // The font-list entry leads only to the picker, through a second tap handled in
        // subControllerAdapter, so selecting it writes nothing.
        if (option is ThemeEditorDetailOption.FontListOption) {
            return
        }
        // No source argument is passed here, while picker results pass ThemeEditorSource.Picker.
        viewModel.updateOption(controllerOption, option)
        renderPreviewQuote()
    }

    /**
     * A null parse result throws at the !!. The font is applied to the top option that is current
     * when the result arrives, then added to themeOptions before refreshEditor rebuilds the lists
     * from it.
     */
    private fun applyFontJson(fontJson: String) {
        val fontOption = ThemeEditorDetailOption.FontOption(
            FontJsonParser().parse(fontJson)!!
        )
        viewModel.updateOption(
            controllerAdapter.currentOption,
            fontOption,
            ThemeEditorSource.Picker
        )
        themeOptions.pick(requireContext(), fontOption)
        refreshEditor()
    }

    /**
     * Shadow and text color results take the same path as a font result: build a detail option
     * with the factory's last argument true, write it to the view model as a picker change, add it
     * to themeOptions, then refresh.
     */
    private fun onShadowColorPicked(color: ColorValue) {
        val option = ThemeEditorDetailFactory.createShadowColor(
            color,
            requireContext(),
            true
        )
        viewModel.updateOption(
            controllerAdapter.currentOption,
            option,
            ThemeEditorSource.Picker
        )
        themeOptions.pick(requireContext(), option)
        refreshEditor()
    }

    private fun onTextColorPicked(color: ColorValue) {
        val option = ThemeEditorDetailFactory.createTextColor(
            color,
            requireContext(),
            true
        )
        viewModel.updateOption(
            controllerAdapter.currentOption,
            option,
            ThemeEditorSource.Picker
        )
        themeOptions.pick(requireContext(), option)
        refreshEditor()
    }

    /**
     * Handles edit-icon clicks. The picker opened depends on the top option current at click time,
     * and other options do nothing, although the icon is faded out for them.
     */
    private fun onEditButtonClick(v: View) {
        val controllerOption = controllerAdapter.currentOption
        when (controllerOption) {
            is ThemeEditorOption.Color -> {
                ThemeEditorTracker.track(
                    AnalyticsManager,
                    ThemeEditorEvent.Color
                )
                ColorPicker.show(
                    this,
                    ::onTextColorPicked
                )
            }

            is ThemeEditorOption.ShadowColor -> {
                ThemeEditorTracker.track(
                    AnalyticsManager,
                    ThemeEditorEvent.ShadowColor
                )
                ColorPicker.show(
                    this,
                    ::onShadowColorPicked
                )
            }

            is ThemeEditorOption.Font -> {
                ThemeEditorTracker.track(
                    AnalyticsManager,
                    ThemeEditorEvent.Font
                )
                openFontPicker()
            }

            else -> {
                return
            }
        }
    }

    /**
     * Capture waits for layout when a layout is pending, because the new text and style can change
     * the view's size and the bitmap must match the laid-out result.
     */
    private fun renderPreviewQuote() {
        val txtQuote = binding.txtQuote
        val quote = QuoteFormatter.format(0, userQuote.toRenderQuoteFormat(), false)
        ViewUtils.applyTextStyle(txtQuote, theme)
        ViewUtils.setQuote(txtQuote, theme, quote)

        // Laid out with nothing pending means the current width and height are final, so the
        // capture happens now.
        if (txtQuote.isLaidOut && !txtQuote.isLayoutRequested) {
            (activity as EditThemeActivityV2).updateImageFragmentBitmap(captureQuoteBitmap())
        } else {
            txtQuote.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // One-shot: removing the listener on its first call gives exactly one capture
                    // per render.
                    txtQuote.removeOnLayoutChangeListener(this)
                    (activity as EditThemeActivityV2).updateImageFragmentBitmap(captureQuoteBitmap())
                }
            })
        }
    }

    /**
     * Both are read through the view model on every access, so they reflect the latest theme and
     * quote.
     */
    private val theme: Theme
        get() = viewModel.theme

    private val userQuote: UserQuote
        get() = viewModel.userQuote

    // Re-syncs the controller list, the sub-option list and the preview after a picker change
    private fun refreshEditor() {
        syncThemeOptions()
        updateSubControllerSelection(controllerAdapter.selectedPosition, true)
        renderPreviewQuote()
    }

    private fun syncThemeOptions() {
        controllerAdapter.updateOption(themeOptions.options, controllerAdapter.selectedPosition)
    }

    /**
     * The result arrives in fontPickerLauncher. requireActivity throws if the fragment is not
     * attached.
     */
    private fun openFontPicker() {
        val intent = Intent(requireActivity(), ThemeFontsActivity::class.java)
        FadeTransitionLauncher.launch(fontPickerLauncher, requireActivity(), intent)
    }

    /**
     * Hiding detaches the fader so it no longer acts on scrolls. The shadow is hidden only after a
     * fade-out that starts 100 ms late has ended, and shown only after a 200 ms fade-in ends.
     */
    private fun toggleSubController(visible: Boolean) {
        if (!visible) {
            binding.subControllerPicker.removeOnScrollListener(dropShadowFader)
            binding.iconLayout.root.animate().alpha(0f).setStartDelay(100).withEndAction {
                hideDropShadow()
            }.start()
        } else {
            // Removed first, so repeated selections and refills keep a single fader.
            binding.subControllerPicker.removeOnScrollListener(dropShadowFader)
            binding.subControllerPicker.addOnScrollListener(dropShadowFader)
            binding.iconLayout.root.animate().alpha(1f).setDuration(200).withEndAction {
                showDropShadow()
            }.start()
        }
    }

    private fun hideDropShadow() {
        ViewUtils.hide(binding.dropShadow)
    }

    private fun showDropShadow() {
        ViewUtils.show(binding.dropShadow)
    }

    /**
     * Replaces the text color entry in the top list with one built from the chosen color and
     * title, keeping the current top selection.
     */
    private fun updateTextColorOption(option: ThemeEditorDetailOption.ColorOption) {
        themeOptions.replaceColor(ThemeEditorOption.Color(option.color, option.title))
        controllerAdapter.updateOption(themeOptions.options, controllerAdapter.selectedPosition)
    }

    /**
     * colorFor returns the detail index that matches the theme's current colors. The adapter
     * receives the option's index in themeOptions together with that selected index.
     */
    private fun updateSubControllerSelection(position: Int, scroll: Boolean = true) {
        val option = controllerAdapter.options[position]
        val themeColors = ThemeColors.from(theme, requireContext())
        val selectedPosition = themeOptions.colorFor(option, themeColors)
        subControllerAdapter.update(themeOptions.indexOf(option), selectedPosition)

        if (scroll)
            OptionScroller.scrollToPosition(subControllerLayoutManager, binding.subControllerPicker, selectedPosition)
    }

    /**
     * ShadowColor has no icon of its own and falls to the default. Only the default icon is tinted
     * with colorControlNormal; the color and font icons have their tint cleared so their own
     * colors show.
     */
    private fun updateIcon(option: ThemeEditorOption) {
        val icon = when(option) {
            is ThemeEditorOption.Color -> DrawableIds.ICON_COLOR
            is ThemeEditorOption.Font -> DrawableIds.ICON_FONT
            else -> DrawableIds.ICON_DEFAULT
        }
        binding.iconLayout.icon.setImageResource(icon)
        if (icon == DrawableIds.ICON_DEFAULT) {
            ViewUtils.tint(binding.iconLayout.icon, android.R.attr.colorControlNormal)
        } else {
            binding.iconLayout.icon.imageTintList = null
        }

    }



    /**
     * Rebuilds themeOptions from the current theme on each call, so earlier pick or replaceColor
     * changes on the old instance are dropped. onViewCreated calls it before the lists read
     * themeOptions.
     */
    fun setupPreview() {
        (activity as EditThemeActivityV2).applyBackground(binding.videoTheme, binding.imgTheme)
        themeOptions = ThemeEditorDetailFactory.createOptions(requireContext(), theme)
        renderPreviewQuote()
    }

    /**
     * An image background needs only the new bitmap; any other background type rebuilds the whole
     * preview.
     */
    fun setThemeBitmap(themeBitmap: Bitmap) {
        binding.imgTheme.setImageBitmap(themeBitmap)
        if (theme.backgroundType == BackgroundType.image)
            binding.imgTheme.setImageBitmap(themeBitmap)
        else
            setupPreview()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so a later view never gets a second
        // observer, decoration or touch listener on the lists the binding keeps.
        subControllerAdapter.unregisterAdapterDataObserver(subControllerObserver)
        // Index 0 relies on onViewCreated adding exactly one decoration to each list.
        binding.controllerPicker.removeItemDecorationAt(0)
        binding.controllerPicker.removeOnItemTouchListener(controllerTouchListener)
        binding.subControllerPicker.removeItemDecorationAt(0)
        binding.subControllerPicker.removeOnItemTouchListener(subControllerTouchListener)
        // Stops background video playback when the view goes away.
        binding.videoTheme.stopPlayback()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPreview()

        binding.iconLayout.root.setOnClickListener { onEditButtonClick(it) }

        binding.controllerPicker.apply {
            addItemDecoration(ItemSpacingDecoration())
            controllerLayoutManager.attachToRecyclerView(this)
            adapter = controllerAdapter
            addOnItemTouchListener(controllerTouchListener)
        }

        binding.subControllerPicker.apply {
            addItemDecoration(ItemSpacingDecoration())
            subControllerLayoutManager.attachToRecyclerView(this)
            adapter = subControllerAdapter
            addOnItemTouchListener(subControllerTouchListener)
        }

        // Fills the top list from the options setupPreview just built. Selecting item 0 sets the
        // label and starts the first detail refill.
        controllerAdapter.updateOption(themeOptions.options)
        selectControllerItem(0)
        // Registering after that selection still catches the first refill, because the refill
        // waits for the fade-out to end and so arrives later.
        subControllerAdapter.registerAdapterDataObserver(subControllerObserver)
    }

    /**
     * Draws the quote view at its current size into a new ARGB_8888 bitmap. A zero width or height
     * makes createBitmap throw, which is why renderPreviewQuote waits for layout.
     */
    fun captureQuoteBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(binding.txtQuote.width, binding.txtQuote.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        binding.txtQuote.draw(canvas)
        return bitmap
    }
}
