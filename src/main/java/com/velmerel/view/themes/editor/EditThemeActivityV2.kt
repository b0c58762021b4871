/*
 * Runs a two-tab theme editor, with one tab for the background and one for the text, over a theme
 * held in ThemeEditorViewModel. applyBackground picks a drawing path from the theme's background
 * type. The image and file paths record the shown bitmap in selectedBitmap, and the color,
 * animated and video paths clear it. Save then either writes that bitmap to a file and stores its
 * path in the view model, or hands the theme to ThemeManager as it is. Each tab switch passes a
 * captured bitmap from one editor fragment to the other, so each page previews what the other page
 * last produced.
 */
package com.velmerel.view.themes.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import androidx.palette.graphics.Palette

import adapter.EditThemePagerAdapter

import com.velmerel.R.color as ColorIds
import com.velmerel.R.dimen as DimenIds
import com.velmerel.R.drawable as DrawableIds
import com.velmerel.R.layout as LayoutIds
import com.velmerel.R.string as StringIds

import databinding.ActivityEditThemeBinding
import databinding.SnackbarCustomBinding
import databinding.TabThemeEditorBinding

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.BackgroundRenderer
import com.velmerel.managers.ThemeManager
import com.velmerel.model.BackgroundType
import cache.ThemeCache
import com.velmerel.themes.transforms.ThemeBackgroundTransform
import com.velmerel.view.themes.editor.image.ModeImageFragment
import com.velmerel.view.themes.editor.text.ModeTextFragment

import app.base.BaseActivity
import viewmodel.ThemeEditorViewModel
import utils.ActivityNavigator
import utils.AppLogger
import extensions.ColorExtensions
import extensions.GlideExtensions
import extensions.GlideExtensions.addListener
import extensions.PaletteExtensions
import utils.VideoUriProvider
import utils.ViewUtils

class EditThemeActivityV2 : BaseActivity() {

    /**
     * Activity-scoped through viewModels(), so the theme, the saved background path and the
     * palette colors survive configuration changes.
     */
    private val viewModel: ThemeEditorViewModel by viewModels()

    /**
     * Inflated lazily on first use, which is the setContentView call in onCreate, so every view
     * exists before listeners are attached.
     */
    private val binding by lazy { ActivityEditThemeBinding.inflate(layoutInflater) }
    /**
     * A getter rather than a stored value, so each use reads the view model's current theme
     * instead of a snapshot taken at creation.
     */
    private val currentTheme get() = viewModel.currentTheme
    private var themeAdapter: EditThemePagerAdapter? = null
    /**
     * Non-null makes Save write this bitmap to a file first. Image and file backgrounds set it,
     * and color, animated and video backgrounds clear it so Save hands over the theme unchanged.
     */
    private var selectedBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ActivityNavigator.setupSystemBars(this)

        // Pad the bottom bar and the title by the system insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val titleTopOffset = resources.getDimensionPixelOffset(DimenIds.titleTopOffset)

            // Only the bottom padding changes, to the navigation bar height; the bar's other
            // padding is kept.
            binding.relativeBottomBar.setPadding(
                binding.relativeBottomBar.paddingLeft,
                binding.relativeBottomBar.paddingTop,
                binding.relativeBottomBar.paddingRight,
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            )
            // The top padding is a fixed offset plus the status bar height; for example, a 16px
            // offset and a 63px status bar give 79px.
            binding.relativeTitle.setPadding(
                binding.relativeTitle.paddingLeft,
                titleTopOffset + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                binding.relativeTitle.paddingRight,
                binding.relativeTitle.paddingBottom,
            )

            // Returning CONSUMED stops the insets from reaching child views, so nothing below pads
            // for the system bars a second time.
            WindowInsetsCompat.CONSUMED
        }

        AnalyticsManager.logEvent("Theme Editor View")
        AppLogger.log("EditThemeActivityV2", currentTheme.toString())
        // Logic
        setupViewPager()

        // UI
        setupClickListeners()
    }

    private fun setupViewPager() {
        themeAdapter = EditThemePagerAdapter(this)
        binding.viewPager.adapter = themeAdapter
        // Swiping is off, so pages change only through tab taps, and each change passes through
        // the tab listener below.
        binding.viewPager.isUserInputEnabled = false
        // With a limit of 3, both pages stay created while the other one is showing, so the
        // fragment searches further down can reach either page.
        binding.viewPager.offscreenPageLimit = 3

        // attach() selects the current tab before the listener below is added, so tab 0 never gets
        // an onTabSelected call at startup. Its view is therefore marked selected here by hand.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val view = TabThemeEditorBinding.inflate(layoutInflater)
            // A position other than 0 or 1 would get a tab view with no icon.
            when (position) {
                0 -> {
                    view.imgTab.setImageResource(DrawableIds.backgroundTab)
                    ViewUtils.show(view.viewSelected)
                    view.root.isSelected = true
                }

                1 -> {
                    view.imgTab.setImageResource(DrawableIds.textTab)
                }
            }
            tab.setCustomView(view.root)
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // customView was set by the mediator for every tab. The local name hides the
                // activity's binding, so the activity's views are reached through
                // this@EditThemeActivityV2.
                val binding = TabThemeEditorBinding.bind(tab.customView!!)
                binding.root.isSelected = true
                ViewUtils.show(binding.viewSelected)
                when (tab.position) {
                    0 -> {
                        this@EditThemeActivityV2.binding.txtTitle.text = this@EditThemeActivityV2.getString(StringIds.backgroundEditing)
                        AnalyticsManager.logEvent("Theme Editor - Background editing selected")
                    }

                    1 -> {
                        this@EditThemeActivityV2.binding.txtTitle.text = this@EditThemeActivityV2.getString(StringIds.textEditing)
                        AnalyticsManager.logEvent("Theme Editor - Text editing selected")
                    }
                }
                // TabLayout calls onTabUnselected on the old tab before this method runs. When
                // switching from text to background, the text snapshot first goes to the image
                // page, and then the image page's snapshot goes to the text page.
                this@EditThemeActivityV2.refreshImageFragment()

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val binding = TabThemeEditorBinding.bind(tab.customView!!)
                binding.root.isSelected = false
                ViewUtils.hide(binding.viewSelected)
                // Each time any tab loses selection, the text page's quote bitmap is pushed to the
                // image pages before the new tab's handler runs.
                this@EditThemeActivityV2.refreshTextFragment()
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun setupClickListeners() {
        // Cancel clears the editing theme and closes without setting a result.
        binding.btnCancel.setOnClickListener {
            ThemeManager.setEditingTheme(null)
            AnalyticsManager.logEvent("Theme Editor - Cancel tapped")
            closeScreen(this)
        }

        binding.btnSave.setOnClickListener {
            AnalyticsManager.trackThemeSelected(currentTheme)
            // A non-null bitmap means an image or file background is showing and has to be written
            // to storage first.
            if (selectedBitmap != null) {
                saveEditedTheme()
            } else {
                // For color, animated and video backgrounds the theme already holds everything, so
                // it is handed over as it is.
                ThemeManager.setEditingTheme(currentTheme)
                setResult(Activity.RESULT_OK, Intent())
                ActivityNavigator.finishWithResult(this)
            }
        }

        // Back opens the theme list and then closes this screen. Unlike Cancel, it leaves
        // ThemeManager's editing theme untouched.
        onBackPressedDispatcher.addCallback {
            ActivityNavigator.openThemes(this@EditThemeActivityV2)
            closeScreen(this@EditThemeActivityV2)
        }
    }

    // Fragments

    private fun forEachImageFragment(action: (ModeImageFragment) -> Unit) {
        // Covers only fragments added directly to the activity's fragment manager, not fragments
        // nested inside other fragments.
        for (f in supportFragmentManager.fragments) {
            if (f is ModeImageFragment) action(f)
        }
    }

    private fun forEachTextFragment(action: (ModeTextFragment) -> Unit) {
        for (f in supportFragmentManager.fragments) {
            if (f is ModeTextFragment) action(f)
        }
    }

    /**
     * Returns null when the page has not been created yet, and callers then skip their work.
     */
    private fun findImageFragment(): ModeImageFragment? =
        supportFragmentManager.fragments.filterIsInstance<ModeImageFragment>().firstOrNull()

    private fun findTextFragment(): ModeTextFragment? =
        supportFragmentManager.fragments.filterIsInstance<ModeTextFragment>().firstOrNull()

    // Save theme

    private fun saveEditedTheme() {
        // Reached only from Save after a non-null check on selectedBitmap.
        val path = BackgroundRenderer.saveBitmap(selectedBitmap!!, this, true)
        // An empty path counts as a failed write. The editor then stays open and shows an error
        // instead of finishing.
        if (path.isNotEmpty()) {
            viewModel.setBackgroundPath(path)
            setResult(Activity.RESULT_OK, Intent())
            ActivityNavigator.finishWithResult(this)
        } else {
            // The snackbar is created with an empty text, and the custom layout added into its
            // view carries the message.
            val view = binding.root
            val message = getString(StringIds.saveError)
            val viewToast = SnackbarCustomBinding.bind(View.inflate(this, LayoutIds.snackbar_custom, null))
            val snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG).setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE).addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar, event: Int) {
                    super.onDismissed(snackbar, event)
                }
            })
            snackbar.view.setBackgroundColor(ContextCompat.getColor(this, ColorIds.snackbar_background))
            val customView = snackbar.view as ViewGroup
            customView.addView(viewToast.root)
            viewToast.txtMessage.text = message
            // The width is set to WRAP_CONTENT so the message does not stretch across the screen.
            val newLayoutParams = snackbar.view.layoutParams as ViewGroup.MarginLayoutParams
            newLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            snackbar.view.layoutParams = newLayoutParams
            // This cast works only when the snackbar view's parent gives it FrameLayout params.
            // The view is then centered at the bottom, above a fixed margin.
            val frameParams = snackbar.view.layoutParams as FrameLayout.LayoutParams
            frameParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            frameParams.bottomMargin = resources.getDimensionPixelSize(DimenIds.snackbar_bottom_margin)
            snackbar.view.layoutParams = frameParams
            snackbar.show()
        }
    }

    // Theme Colors

    private fun applyFileBackground(videoView: VideoView, imgTheme: ImageView) {
        // decodeFile returns null for a missing or unreadable file, and the theme is then rendered
        // into a bitmap instead.
        ViewUtils.hide(videoView)
        selectedBitmap = if (viewModel.backgroundPath != null) {
            BitmapFactory.decodeFile(viewModel.backgroundPath) ?: BackgroundRenderer.renderBitmap(currentTheme)
        } else {
            BackgroundRenderer.renderBitmap(currentTheme)
        }

        imgTheme.setImageBitmap(selectedBitmap)
        forEachImageFragment { it.fitThemeImage(selectedBitmap!!) }
        // The palette comes from the same bitmap that is shown, so the stored vibrant and muted
        // colors match the visible background.
        val palette = PaletteExtensions.from(selectedBitmap)
        applyPaletteGradient(palette, imgTheme)
    }

    private fun applyImageBackground(
        videoView: VideoView,
        imgTheme: ImageView,
        onBitmap: (Bitmap) -> Unit = {},
    ) {
        // Glide loads in the background, so selectedBitmap and the palette change only when the
        // load finishes. Until then selectedBitmap keeps its previous value.
        ViewUtils.hide(videoView)
        GlideExtensions.with(this)
            .asBitmap()
            .load(ThemeCache.getInstance(this).backgroundModel(currentTheme)).transform(ThemeBackgroundTransform(currentTheme))
            .addListener(
                onResourceReady = { bitmap ->
                    selectedBitmap = bitmap
                    applyPaletteGradient(PaletteExtensions.from(bitmap), imgTheme)
                    onBitmap(bitmap!!)
                }
            )
            .into(imgTheme)
    }

    private fun applyLottieBackground(videoView: VideoView, imgTheme: ImageView) {
        ViewUtils.hide(videoView)
        selectedBitmap = null
        // The previous image is removed so the animated background drawn behind it is visible.
        imgTheme.setImageResource(0)
        ViewUtils.setAnimationBackground(imgTheme, currentTheme.backgroundTheme?.value)

        // The cast throws unless setAnimationBackground installed an AnimationDrawable as the
        // view's background.
        val animationDrawable = imgTheme.background as AnimationDrawable
        // Each frame fades in over 1250 ms and out over 2500 ms, so neighbouring frames overlap
        // while changing.
        animationDrawable.setEnterFadeDuration(1250)
        animationDrawable.setExitFadeDuration(2500)
        animationDrawable.start()
    }

    private fun applyColorBackground(videoView: VideoView, imgTheme: ImageView) {
        ViewUtils.hide(videoView)
        selectedBitmap = null
        // The image is cleared for the same reason as in the animated path, so the solid
        // background color shows through.
        imgTheme.setImageResource(0)
        ViewUtils.setBackgroundColor(
            imgTheme,
            ColorExtensions.resolveColor(currentTheme.backgroundColorValue, this)
        )
    }

    /**
     * Public so the fragments can redraw the preview. A background type not listed in the when
     * leaves the views and selectedBitmap as they were.
     */
    fun applyBackground(
        videoTheme: VideoView,
        imgTheme: ImageView,
    ) {
        when (currentTheme.backgroundType) {
            BackgroundType.image -> applyImageBackground(videoTheme, imgTheme)
            BackgroundType.lottie -> applyLottieBackground(videoTheme, imgTheme)
            BackgroundType.video -> playVideoBackground(videoTheme)
            BackgroundType.color -> applyColorBackground(videoTheme, imgTheme)
            BackgroundType.file -> applyFileBackground(videoTheme, imgTheme)
            else -> {}
        }
    }

    private fun playVideoBackground(videoTheme: VideoView) {
        selectedBitmap = null
        // The isPlaying check keeps repeated calls from reloading a video that is already running.
        if (!videoTheme.isPlaying) {
            // 0 is AUDIOFOCUS_NONE, so the preview takes no audio focus and does not interrupt
            // other audio (API 26 and above).
            videoTheme.setAudioFocusRequest(0)
            ViewUtils.show(videoTheme)
            val mediaController = MediaController(this)
            videoTheme.setMediaController(mediaController)
            videoTheme.setVideoURI(VideoUriProvider.playbackUri(currentTheme, this))
            videoTheme.requestFocus()
            videoTheme.setMediaController(null)
            // Looping is set once the player is prepared, so the background video restarts by
            // itself when it ends.
            videoTheme.setOnPreparedListener { mediaPlayer ->
                mediaPlayer.isLooping = true
                videoTheme.start()
            }
        }
    }

    /**
     * Works like applyBackground, except that for image backgrounds the loaded bitmap is also
     * fitted into targetFragment. This happens only when targetFragment is a ModeImageFragment;
     * any other fragment, or null, is ignored.
     */
    fun applyBackgroundWithFragment(
        videoTheme: VideoView,
        imgTheme: ImageView,
        targetFragment: Fragment?,
    ) {
        when (currentTheme.backgroundType) {
            BackgroundType.image -> applyImageBackground(videoTheme, imgTheme) { bitmap ->
                (targetFragment as? ModeImageFragment)?.fitThemeImage(bitmap)
            }
            BackgroundType.lottie -> applyLottieBackground(videoTheme, imgTheme)
            BackgroundType.video -> playVideoBackground(videoTheme)
            BackgroundType.color -> applyColorBackground(videoTheme, imgTheme)
            BackgroundType.file -> applyFileBackground(videoTheme, imgTheme)
            else -> {}
        }
    }

    private fun applyPaletteGradient(palette: Palette, view: ImageView) {
        // When the palette finds no matching swatch, the fallback resource color is used, so both
        // values always resolve to a color.
        val vibrant = palette.getVibrantColor(ContextCompat.getColor(this, ColorIds.vibrantFallback))
        val muted = palette.getMutedColor(ContextCompat.getColor(this, ColorIds.mutedFallback))
        // The chosen pair is kept in the view model as well as used here, so it survives a
        // recreation of the activity.
        viewModel.setPaletteColors(vibrant, muted)
        val colors = intArrayOf(vibrant, muted)
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)
        gradientDrawable.cornerRadius = 0f
        // The muted color fills the area around the image that the bitmap does not cover.
        view.setBackgroundColor(muted)
    }

    // Updates

    fun updateImageFragmentBitmap(bitmapFromTextTheme: Bitmap) {
        // Every image page gets the bitmap, although with the pager as set up there is at most
        // one.
        forEachImageFragment { it.animateThemeBitmap(bitmapFromTextTheme) }
    }

    fun updateFragmentsTheme() {
        AppLogger.log("EditThemeActivityV2", "updateFragmentsTheme")
        // The image pages rebind their media views before the text pages rebuild their previews.
        forEachImageFragment { it.attachMediaViews() }
        forEachTextFragment { it.setupPreview() }
    }

    fun refreshTextFragment() {
        // Stops quietly if the text page is missing or the capture returns null; otherwise the
        // quote bitmap is animated into each image page.
        findTextFragment()?.captureQuoteBitmap()
            ?.let { bitmap -> forEachImageFragment { it.animateThemeBitmap(bitmap) } }
    }

    fun refreshImageFragment() {
        // This is the reverse of refreshTextFragment: the image page's theme bitmap becomes the
        // backdrop of each text page.
        findImageFragment()?.captureThemeBitmap()
            ?.let { bitmap -> forEachTextFragment { it.setThemeBitmap(bitmap) } }
    }
}
