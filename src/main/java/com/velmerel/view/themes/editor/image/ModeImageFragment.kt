/*
 * Lets the user pick a theme background from a device picture, an Unsplash photo or a colour
 * panel, and shows and frames that image in the theme editor's preview. Three tabs drive the
 * choice. The picture and Unsplash tabs start activity-result launchers; their callbacks turn the
 * result into a bitmap, save it through BackgroundRenderer, record the saved path in the
 * activity-scoped view model and ask the host EditThemeActivityV2 to refresh its fragments. The
 * colour tab only reveals the colour filter panel. The host also calls the public methods to
 * receive the preview views, fit or animate a bitmap and capture what the preview shows. Sizing
 * steps that need measured views run at once if layout is done, or else from a one-shot layout
 * listener.
 */
package com.velmerel.view.themes.editor.image

import analytics.AnalyticsEvent
import analytics.trackFeature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.velmerel.R.color as ColorIds
import com.velmerel.R.dimen as DimenIds
import com.velmerel.R.drawable as DrawableIds
import com.velmerel.R.layout as LayoutIds
import com.velmerel.R.string as StringIds
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.BackgroundRenderer
import com.velmerel.managers.ScreenHelpers
import com.velmerel.view.themes.editor.EditThemeActivityV2
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import databinding.FragmentModeImageBinding
import databinding.SnackbarCustomBinding
import databinding.TabItemBinding
import helpers.BitmapLoader
import helpers.hasPermission
import helpers.hide
import helpers.isResultOk
import helpers.launchUnsplashPicker
import helpers.logMessage
import helpers.picturePermission
import helpers.setTintColor
import helpers.show
import helpers.verticalBiasOf
import kotlin.math.max
import logging.logTag
import viewmodel.ThemeEditorViewModel as EditThemeViewModel

class ModeImageFragment : Fragment() {

    /**
     * Lazy inflation keeps one binding for the fragment's whole life, so onCreateView returns the
     * same root each time, and the tab guard in setupTabs relies on that.
     */
    private val binding by lazy { FragmentModeImageBinding.inflate(layoutInflater) }
    /**
     * Scoped to the host activity, so this is the same instance any other fragment of that
     * activity gets through activityViewModels.
     */
    private val viewModel: EditThemeViewModel by activityViewModels()

    // Tab waiting for the permission result
    private var pendingBackgroundMode = 999

    /**
     * All three launchers are registered as property initializers, which run during construction,
     * before the fragment is created, as the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        handlePermissionResult(isGranted)
    }

    /**
     * Delivers null when the user leaves the picker without choosing, and handlePickedImage
     * ignores that case.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        handlePickedImage(uri)
    }

    /**
     * Receives the raw result of the Unsplash picker activity started by launchUnsplashPicker;
     * handleUnsplashResult reads the chosen photos from its extras.
     */
    private val unsplashLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleUnsplashResult(result)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback is stopped here because the fragment keeps the binding, and with it the video
        // view, after its view is destroyed.
        binding.videoTheme.stopPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyContainerAspectRatio()
        setupTabs()
        attachMediaViews()
    }

    /**
     * Hands the video and image preview views, and this fragment, to the host so it can apply the
     * current background. The cast throws ClassCastException if any other activity hosts the
     * fragment.
     */
    fun attachMediaViews() {
        (activity as EditThemeActivityV2).applyBackgroundWithFragment(
            binding.videoTheme,
            binding.imgTheme,
            this
        )
    }

    /**
     * Shows the bitmap in imgBackground, then animates imgBackground to the vertical bias given by
     * the current theme's vertical alignment. The constraints are cloned from the live layout so
     * only the bias changes. beginDelayedTransition must run before applyTo so ChangeBounds can
     * record the old bounds and animate over 300 ms, with the interpolator pulling back and
     * overshooting the end point.
     */
    fun animateThemeBitmap(themeBitmap: Bitmap) {
        binding.imgBackground.setImageBitmap(themeBitmap)

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.relativeBackground)

        constraintSet.setVerticalBias(
            binding.imgBackground.id,
            verticalBiasOf(viewModel.currentTheme().verticalAlignment)
        )

        val transition = androidx.transition.ChangeBounds()
        transition.setInterpolator(AnticipateOvershootInterpolator(1.0f))
        transition.setDuration(300)

        TransitionManager.beginDelayedTransition(binding.relativeBackground, transition)
        constraintSet.applyTo(binding.relativeBackground)
    }

    /**
     * Adds the picture, Unsplash and colour tabs at positions 0, 1 and 2. onTabSelected and
     * resetTabAlphas address tabs by index, so this order must stay in step with them.
     */
    private fun setupTabs() {
        // The binding outlives the view, so a recreated view already has its tabs and listener.
        if (binding.tabLayout.tabCount > 0) return
        addTab(DrawableIds.ic_picture, getString(StringIds.tab_picture), ColorIds.tab_icon_tint)
        addTab(DrawableIds.ic_unsplash, getString(StringIds.tab_unsplash), ColorIds.tab_icon_tint)
        addTab(DrawableIds.ic_color, getString(StringIds.tab_color))

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                this@ModeImageFragment.onTabSelected(tab.customView!!, tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Reselection is routed the same way, so tapping the picture or Unsplash tab again
            // reopens its picker.
            override fun onTabReselected(tab: TabLayout.Tab) {
                this@ModeImageFragment.onTabSelected(tab.customView!!, tab.position)
            }
        })
    }

    /**
     * Dims every tab first, then acts on the position. Tabs 0 and 1 stay dimmed because they hand
     * off to an external picker; only the colour tab is raised to full opacity while its panel is
     * shown.
     */
    private fun onTabSelected(view: View, position: Int) {
        resetTabAlphas()

        when (position) {
            0 -> chooseBackground(position)

            1 -> chooseBackground(position)

            2 -> {
                AnalyticsManager.trackEvent("Theme Editor - Background color tapped")
                binding.colorFilterFragment.show()
                view.alpha = 1.0f
            }
        }
    }

    /**
     * Sets each of the three tab views to 0.4 alpha, the same resting value addTab gives. A tab
     * without a custom view is skipped rather than failing.
     */
    private fun resetTabAlphas() {
        repeat(3) { index ->
            val tab = binding.tabLayout.getTabAt(index)
            TabItemBinding.bind(tab?.customView ?: return@repeat)?.root?.alpha = 0.4f
        }
    }

    /**
     * Hides the colour panel, then starts the picker for the given mode. For a device picture, the
     * system photo picker is used when available and needs no permission. Otherwise the same
     * launcher is used only if the picture permission is already held, since PickVisualMedia then
     * falls back to a document chooser. Without the permission, the mode is remembered and the
     * permission requested.
     */
    private fun chooseBackground(mode: Int) {
        binding.colorFilterFragment.hide()

        // Mode 1 is the Unsplash tab, the other one picks a picture from the device
        if (mode == 1) {
            AnalyticsManager.trackEvent("Theme Editor - Background unsplash tapped")
            AnalyticsManager.trackFeature(AnalyticsEvent.BackgroundUnsplash)
            launchUnsplashPicker(
                unsplashLauncher,
                requireActivity(),
                ScreenHelpers.unsplashQuery(requireContext())
            )
            return
        }

        when {
            ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable() -> {
                AnalyticsManager.trackEvent("Theme Editor - Background picture tapped")
                pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }

            hasPermission(requireContext(), picturePermission()) -> {
                AnalyticsManager.trackEvent("Theme Editor - Background picture tapped")
                pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }

            else -> {
                pendingBackgroundMode = mode
                permissionLauncher.launch(picturePermission())
            }
        }
    }

    /**
     * A denied request does nothing and leaves the background unchanged. A grant replays
     * chooseBackground, which now passes the permission check and opens the picker.
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            chooseBackground(pendingBackgroundMode)
        }
    }

    /**
     * A null uri means the picker closed without a choice and is ignored. Otherwise the image is
     * decoded and saved, and the path is recorded in the view model before the host refreshes its
     * fragments. A failed decode or an empty saved path shows an error snackbar instead.
     */
    private fun handlePickedImage(uri: Uri?) {
        if (uri != null) {
            AnalyticsManager.trackEvent("Theme Editor - Background picture selected")
            logMessage(logTag(), "path: $uri")

            val bitmap = BitmapLoader.decode(
                BitmapLoader.fromUri(requireContext(), uri)
            )

            // A null bitmap becomes an empty path through orEmpty, so one emptiness check covers
            // both a failed decode and a failed save.
            val path = bitmap?.let { saveThemeBitmap(it) }.orEmpty()

            if (path.isNotEmpty()) {
                viewModel.onPictureSaved(path)
                (activity as EditThemeActivityV2).updateFragmentsTheme()
            } else {
                val context = requireContext()
                val layout = binding.root
                val message = getString(StringIds.error_picture_save)
                val snackbarBinding = SnackbarCustomBinding.bind(View.inflate(context, LayoutIds.snackbar_custom, null))
                // The snackbar is made with empty text, and the message goes into a custom layout
                // added to its view. The layout params are written back after each change so the
                // wrap-content width and bottom-centre placement take effect.
                val snackbar = Snackbar.make(layout, "", Snackbar.LENGTH_LONG)
                    .setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                    .addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            super.onDismissed(transientBottomBar, event)
                        }
                    })
                snackbar.view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.snackbar_background))
                (snackbar.view as ViewGroup).addView(snackbarBinding.root)
                snackbarBinding.txtMessage.text = message
                val params = snackbar.view.layoutParams as ViewGroup.MarginLayoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                snackbar.view.layoutParams = params
                val frameParams = snackbar.view.layoutParams as FrameLayout.LayoutParams
                frameParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                frameParams.bottomMargin = context.resources.getDimensionPixelSize(DimenIds.snackbar_bottom_margin)
                snackbar.view.layoutParams = frameParams
                snackbar.show()
            }
        }
    }

    /**
     * A non-OK result counts as a cancel and is only tracked. Otherwise only the first returned
     * photo is used, trying its regular, then medium, then small URL. Regular and medium are
     * accepted when merely non-null, while small must also be non-empty.
     */
    private fun handleUnsplashResult(result: ActivityResult) {
        if (!isResultOk(result)) {
            AnalyticsManager.trackEvent("Theme Editor - Background unsplash canceled")
            return
        }

        // A result without the EXTRA_PHOTOS extra is dropped without any message.
        if (result.data?.hasExtra("EXTRA_PHOTOS") == true) {
            val photos = result.data!!
                .getParcelableArrayListExtra<UnsplashPhoto>("EXTRA_PHOTOS")!!

            when {
                photos[0].urls.regular != null ->
                    loadUnsplashImage(photos[0].urls.regular!!)

                photos[0].urls.medium != null ->
                    loadUnsplashImage(photos[0].urls.medium!!)

                !photos[0].urls.small.isNullOrEmpty() ->
                    loadUnsplashImage(photos[0].urls.small!!)

                else -> {
                    // Reached when the first photo has no usable URL. The snackbar is built the
                    // same way as in handlePickedImage, but with the Unsplash URL message.
                    val context = requireContext()
                    val layout = binding.root
                    val message = getString(StringIds.error_unsplash_url)
                    val snackbarBinding = SnackbarCustomBinding.bind(View.inflate(context, LayoutIds.snackbar_custom, null))
                    val snackbar = Snackbar.make(layout, "", Snackbar.LENGTH_LONG)
                        .setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                        .addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                            }
                        })
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.snackbar_background))
                    (snackbar.view as ViewGroup).addView(snackbarBinding.root)
                    snackbarBinding.txtMessage.text = message
                    val params = snackbar.view.layoutParams as ViewGroup.MarginLayoutParams
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    snackbar.view.layoutParams = params
                    val frameParams = snackbar.view.layoutParams as FrameLayout.LayoutParams
                    frameParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    frameParams.bottomMargin = context.resources.getDimensionPixelSize(DimenIds.snackbar_bottom_margin)
                    snackbar.view.layoutParams = frameParams
                    snackbar.show()
                }
            }
        }
    }

    /**
     * Downloads the URL as a bitmap with Glide bound to this fragment, which ties the request to
     * the fragment's lifecycle. On success the bitmap is saved and its path recorded through
     * onUnsplashPictureSaved. An empty path shows the custom error snackbar, and a failed download
     * shows a plain snackbar with the same message.
     */
    private fun loadUnsplashImage(url: String) {
        AnalyticsManager.trackEventWithProperty(
            "Theme Editor - Background unsplash selected",
            "Url" to url
        )

        Glide.with(this)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val path = saveThemeBitmap(resource)

                    if (path.isNotEmpty()) {
                        viewModel.onUnsplashPictureSaved(path)
                        (activity as EditThemeActivityV2).updateFragmentsTheme()
                    } else {
                        val context = requireContext()
                        val layout = binding.root
                        val message = getString(StringIds.error_unsplash_save)
                        val snackbarBinding = SnackbarCustomBinding.bind(View.inflate(context, LayoutIds.snackbar_custom, null))
                        val snackbar = Snackbar.make(layout, "", Snackbar.LENGTH_LONG)
                            .setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                            .addCallback(object : Snackbar.Callback() {
                                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                    super.onDismissed(transientBottomBar, event)
                                }
                            })
                        snackbar.view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.snackbar_background))
                        (snackbar.view as ViewGroup).addView(snackbarBinding.root)
                        snackbarBinding.txtMessage.text = message
                        val params = snackbar.view.layoutParams as ViewGroup.MarginLayoutParams
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        snackbar.view.layoutParams = params
                        val frameParams = snackbar.view.layoutParams as FrameLayout.LayoutParams
                        frameParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        frameParams.bottomMargin = context.resources.getDimensionPixelSize(DimenIds.snackbar_bottom_margin)
                        snackbar.view.layoutParams = frameParams
                        snackbar.show()
                    }
                }

                // Nothing is released here: the bitmap is used only inside onResourceReady, where
                // it is saved right away.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Snackbar.make(binding.root, StringIds.error_unsplash_save, Snackbar.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Shared by both pickers; callers treat an empty returned path as a failed save.
     */
    private fun saveThemeBitmap(bitmap: Bitmap): String {
        return BackgroundRenderer.saveBitmap(
            bitmap,
            requireContext(),
            false
        )
    }

    /**
     * Frames the bitmap in imgTheme so that it covers the view. A bitmap at least as large as the
     * view in both directions keeps scale 1 and is cropped around its centre. A smaller one is
     * scaled up by the larger of the two ratios, so neither side falls short. If imgTheme has no
     * valid size yet, the same calculation runs once from a layout listener.
     */
    fun fitThemeImage(bitmapOriginal: Bitmap) {
        if (binding.imgTheme.isLaidOut && !binding.imgTheme.isLayoutRequested) {
            val matrix = Matrix()

            // Scale up only when the bitmap is smaller than the view in some direction
            val scale = if (
                bitmapOriginal.width >= binding.imgTheme.width &&
                bitmapOriginal.height >= binding.imgTheme.height
            ) {
                // For example, a 4000x4000 bitmap in a 1080x1920 view stays at scale 1 and shifts
                // by (4000-1080)/2 = 1460 in x and by (4000-1920)/2 = 1040 in y.
                1f
            } else {
                max(
                    binding.imgTheme.width.toFloat() / bitmapOriginal.width.toFloat(),
                    binding.imgTheme.height.toFloat() / bitmapOriginal.height.toFloat()
                )
            }

            // Scaling about the origin keeps the top-left corner fixed, so the translation that
            // follows alone decides the centring.
            matrix.setScale(scale, scale, 0f, 0f)

            val scaledWidth = bitmapOriginal.width * scale
            val scaledHeight = bitmapOriginal.height * scale

            // Centre the overflow by shifting half the excess. In the 2000x1000 example the scaled
            // width is 3840, so x shifts by (3840 - 1080) / 2 = 1380. The scaled height is 1920, not
            // over 1920, so y stays 0. The test uses the scaled size, not the original one.
            val xTranslate = if (scaledWidth > binding.imgTheme.width) {
                (scaledWidth - binding.imgTheme.width) / 2.0f
            } else {
                0.0f
            }

            val yTranslate = if (scaledHeight > binding.imgTheme.height) {
                (scaledHeight - binding.imgTheme.height) / 2.0f
            } else {
                0.0f
            }

            // Negative offsets move the image up and left, which puts the middle of the scaled
            // bitmap over the middle of the view on each axis that overflows.
            matrix.postTranslate(-xTranslate, -yTranslate)
            binding.imgTheme.setMatrixZoomable(matrix)
        } else {
            binding.imgTheme.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so the matrix is applied only on the
                    // first layout and later layout passes do not apply it again.
                    view.removeOnLayoutChangeListener(this)

                    val matrix = Matrix()

                    // This is the same rule as above, measured from the laid-out view. For
                    // example, a 3000x500 bitmap in a 1080x1920 view is short in height, so scale
                    // = max(0.36, 3.84) = 3.84. That gives 11520x1920 and an x shift of
                    // (11520-1080)/2 = 5220.
                    val scale = if (
                        bitmapOriginal.width >= view.width &&
                        bitmapOriginal.height >= view.height
                    ) {
                        1f
                    } else {
                        max(
                            view.width.toFloat() / bitmapOriginal.width.toFloat(),
                            view.height.toFloat() / bitmapOriginal.height.toFloat()
                        )
                    }

                    matrix.setScale(scale, scale, 0f, 0f)

                    val scaledWidth = bitmapOriginal.width * scale
                    val scaledHeight = bitmapOriginal.height * scale

                    val xTranslate = if (scaledWidth > view.width) {
                        (scaledWidth - view.width) / 2.0f
                    } else {
                        0.0f
                    }

                    val yTranslate = if (scaledHeight > view.height) {
                        (scaledHeight - view.height) / 2.0f
                    } else {
                        0.0f
                    }

                    matrix.postTranslate(-xTranslate, -yTranslate)
                    binding.imgTheme.setMatrixZoomable(matrix)
                }
            })
        }
    }

    /**
     * Renders imgTheme as currently drawn into a new ARGB_8888 bitmap of the view's size. It must
     * be called after imgTheme is laid out, since Bitmap.createBitmap throws for a zero width or
     * height.
     */
    fun captureThemeBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(
            binding.imgTheme.width,
            binding.imgTheme.height,
            Bitmap.Config.ARGB_8888
        )

        binding.imgTheme.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Gives relativeBackground the container's aspect ratio. The H prefix tells ConstraintLayout
     * to derive the height from the width, so a 1080x1920 container gives H,1080:1920 and a height
     * of width times 1920/1080. As in fitThemeImage, an unmeasured container defers the work to a
     * one-shot layout listener.
     */
    private fun applyContainerAspectRatio() {
        if (binding.container.isLaidOut && !binding.container.isLayoutRequested) {
            val containerSize = Size(
                binding.container.width,
                binding.container.height
            )

            val params = binding.relativeBackground.layoutParams as ConstraintLayout.LayoutParams

            params.dimensionRatio =
                "H," + containerSize.width + ":" + containerSize.height

            binding.relativeBackground.layoutParams = params
        } else {
            binding.container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)

                    val containerSize = Size(view.width, view.height)
                    val params = binding.relativeBackground.layoutParams as ConstraintLayout.LayoutParams

                    params.dimensionRatio =
                        "H," + containerSize.width + ":" + containerSize.height

                    binding.relativeBackground.layoutParams = params
                }
            })
        }
    }

    /**
     * Builds one tab from the TabItem layout with its icon and title, starting at the dimmed 0.4
     * alpha. A tint of 0 means no tint is applied, so the colour tab's icon is left untinted.
     */
    private fun addTab(icon: Int, title: String, tint: Int = 0) {
        val tabLayout = binding.tabLayout
        val tab = tabLayout.newTab()
        val item = TabItemBinding.inflate(layoutInflater)

        if (tint != 0) {
            item.imgOptionImage.setTintColor(tint)
        }

        item.imgOptionImage.setImageResource(icon)
        item.txtOption.setText(title)
        item.root.alpha = 0.4f

        tab.setCustomView(item.root)
        tabLayout.addTab(tab)
    }
}
