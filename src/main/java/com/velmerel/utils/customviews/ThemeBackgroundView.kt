/*
 * Shows a theme's background as a solid color, a Lottie animation, a Glide-loaded image, a video,
 * or a transparent thumbnail with a color painted over the children. setTheme stores the theme
 * and, when it differs from the current one, calls applyBackground, which resets the view through
 * clearBackground and then branches on the background type. play() is called afterwards to start
 * motion: it resumes the Lottie animation, or makes the VideoView visible and starts muted,
 * looping playback. The backgroundStyle attribute (0 or 1) picks the image transform, whether a
 * crossfade is used, and whether a video shows a Glide-loaded preview or a bundled thumbnail. The
 * view observes its lifecycle owner so that playback stops on destroy.
 */
package com.velmerel.utils.customviews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cache.ThemeCache
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.themes.transforms.ThemeBackgroundTransform
import com.velmerel.themes.transforms.ThumbnailTransform
import databinding.ViewThemeBackgroundBinding
import databinding.ViewThemeBackgroundVideoBinding
import utils.AppLogger
import extensions.ColorExtensions
import extensions.GlideExtensions
import utils.LogRegistry as LoggerRegistry
import extensions.ThumbnailSource
import extensions.BackgroundResources
import utils.VideoUriProvider
import extensions.fadeIn
import extensions.gone
import extensions.hide
import extensions.setImageByName
import extensions.visible
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import com.velmerel.R.styleable as StyleableIds

class ThemeBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), DefaultLifecycleObserver,
    CoroutineScope {

    /**
     * Cancelled in onDetachedFromWindow and never recreated, so after a detach no coroutine can
     * start in this scope, even if the view is attached again.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    /**
     * Passing this as the parent attaches the inflated layout as children of this
     * ConstraintLayout.
     */
    private val binding = ViewThemeBackgroundBinding.inflate(LayoutInflater.from(context), this)

    // The video layout is only inflated once a video theme needs it
    private val videoBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewThemeBackgroundVideoBinding.bind(binding.videoStub.inflate())
    }

    /**
     * The last theme passed to setTheme. It is compared by equality to skip reapplying, and read
     * by play and the isLottieTheme and isVideoTheme checks.
     */
    private var theme: Theme? = null
    /**
     * Set when the VideoView reports it is prepared, and dropped in onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set only by applyTransparentBackground and cleared by clearBackground. While it is non-null,
     * dispatchDraw paints it over all children.
     */
    private var backgroundColor: ColorDrawable? = null

    private var autoPlay = true
    private var repeatEnabled = true
    /**
     * Read as 0 or 1 below. Style 1 uses the thumbnail transform and the bundled video thumbnail;
     * 0 uses the full transform, a crossfade and a preview load.
     */
    private var backgroundStyle = 0

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Registers only if a lifecycle owner is already reachable during construction; otherwise
        // onAttachedToWindow registers it.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)
        attrs?.let {
            context.obtainStyledAttributes(it, StyleableIds.ThemeBackgroundView).apply {
                autoPlay = getBoolean(StyleableIds.ThemeBackgroundView_autoPlay, true)
                repeatEnabled = getBoolean(StyleableIds.ThemeBackgroundView_repeatEnabled, true)
                backgroundStyle = getInt(StyleableIds.ThemeBackgroundView_backgroundStyle, 0)
                // Typed arrays must be recycled once their values have been read.
                recycle()
            }
        }
    }

    private fun setupVideo(theme: Theme) {
        // With no playback URI the method returns, and the VideoView that play() made visible is
        // left without a source.
        val uri = VideoUriProvider.playbackUri(theme, context) ?: return
        with(videoBinding.videoBackground) {
            setVideoURI(uri)

            requestFocus()
            // Every code other than MEDIA_ERROR_UNKNOWN is reported as "server died", and an
            // unlisted extra is reported as "low level system error". Returning true marks the
            // error as handled, so VideoView shows no error dialog of its own.
            setOnErrorListener { _, errorCode, extra ->
                val errorString = when (errorCode) {
                    MediaPlayer.MEDIA_ERROR_UNKNOWN -> "unknown"
                    else -> "server died"
                }
                val extraString = when (extra) {
                    MediaPlayer.MEDIA_ERROR_IO -> "error io"
                    MediaPlayer.MEDIA_ERROR_MALFORMED -> "malformed"
                    MediaPlayer.MEDIA_ERROR_TIMED_OUT -> "timed out"
                    MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> "unsupported"
                    else -> "low level system error"
                }

                AppLogger.log("ThemeBackgroundView", "type: $errorString / extra:$extraString")
                AnalyticsManager.logEvent(
                    "ThemeBackgroundView",
                    mapOf(
                        "themeId" to theme.id,
                        "themeName" to theme.name,
                        "error" to errorString,
                        "extra" to extraString
                    )
                )
                ThemeManager.onVideoFailed(theme)
                return@setOnErrorListener true
            }
            setOnPreparedListener {
                // The static layer is reset to full opacity so that the fadeIn below starts from a
                // known state.
                binding.staticBackground.alpha = 1f
                // Example: a 1920x1080 video (1.78) in a 1080x1920 view (0.5625) gives ratio 3.16,
                // so the view is stretched 3.16x horizontally. A ratio below 1 stretches it
                // vertically by the inverse instead. The other axis is set back to 1, so an earlier
                // video's stretch does not stay.
                val intrinsicVideoAR = it.videoWidth.toFloat() / it.videoHeight.toFloat()
                val videoAR = videoBinding.videoBackground.width.toFloat() / videoBinding.videoBackground.height.toFloat()
                val ratio = intrinsicVideoAR / videoAR
                if (ratio >= 1f) {
                    videoBinding.videoBackground.scaleX = ratio
                    videoBinding.videoBackground.scaleY = 1f
                } else {
                    videoBinding.videoBackground.scaleX = 1f
                    videoBinding.videoBackground.scaleY = 1 / ratio
                }

                for (logger in LoggerRegistry.loggers) {
                    logger.log("ThemeBackgroundView", "Prepared Video Theme " + theme.name)
                }
                binding.staticBackground.fadeIn(1000L, 0L, 0f)
                // Muted and looping, and the player is kept so onDestroy can drop it.
                it.setVolume(0f, 0f)
                it.isLooping = true
                it.start()
                mediaPlayer = it
            }
        }
    }

    fun hideBackground() {
        // clearBackground also nulls the overlay color, so after this neither the image nor the
        // overlay is drawn.
        clearBackground()
        binding.staticBackground.hide()
    }

    /**
     * Both checks are false while no theme has been set.
     */
    private fun isLottieTheme() = theme?.backgroundType == BackgroundType.lottie
    private fun isVideoTheme() = theme?.backgroundType == BackgroundType.video

    private fun applyColorBackground(theme: Theme) {
        // Clears any earlier image resource before the color drawable replaces it.
        binding.staticBackground.setImageResource(0)
        val color =
            ColorExtensions.resolveColor(theme.backgroundColorValue, context)
        binding.staticBackground.setImageDrawable(ColorDrawable(color))
    }

    private fun applyLottieBackground(theme: Theme, animation: Boolean) {
        for (logger in LoggerRegistry.loggers) {
            logger.log(
                "ThemeBackgroundView",
                "load lottie theme, autoplay is enabled ${autoPlay}"
            )
        }
        val fileName = BackgroundResources.lottieRawResId(context, theme.backgroundTheme?.value)
        with(binding.staticBackground) {
            repeatMode = ValueAnimator.RESTART
            setAnimation(fileName)
            // With RESTART, a count of 1 plays the animation twice once started. Without animation
            // nothing is started here, and play() starts it later.
            repeatCount = if (animation) LottieDrawable.INFINITE else 1
            if (animation) {
                playAnimation()
            }
        }
    }

    private fun applyImageBackground(theme: Theme) {
        val builder = Glide.with(context)
            .asBitmap()
            .load(ThemeCache.getInstance(context).backgroundModel(theme))
            .transform(
                if (backgroundStyle == 1)
                    ThumbnailTransform(theme)
                else
                    ThemeBackgroundTransform(theme)
            )
        // The theme's windowBackground resource is shown as the placeholder until the bitmap
        // arrives.
        val window =
            BackgroundResources.resolveAttributeResId(context, android.R.attr.windowBackground)
        GlideExtensions.applyDefaults(builder.placeholder(window)).let {
            (if (backgroundStyle == 0) {
                it.transition(BitmapTransitionOptions.withCrossFade())
            } else {
                it
            }).into(binding.staticBackground)
        }
    }

    private fun applyTransparentBackground(theme: Theme) {
        binding.staticBackground.setImageByName("transparent_thumbnail")

        // When the theme has no backgroundTheme value, backgroundColor stays null after
        // clearBackground, and no overlay is painted.
        theme.backgroundTheme?.value?.let {
            val color = ColorExtensions.resolveColor(ColorExtensions.parseColorValue(it), context)
            backgroundColor = ColorDrawable(color)
        }
    }

    private fun applyVideoBackground(theme: Theme, animation: Boolean) {
        when (backgroundStyle) {
            // Style 0 loads a preview frame into the static view. When animation is on,
            // glideListener then sizes the VideoView and arranges for playback to start once the
            // video is prepared.
            0 -> {
                // With no preview URI nothing is loaded, and the static view keeps whatever
                // clearBackground left.
                val videoUri = VideoUriProvider.previewUri(theme, context) ?: return
                Glide.with(binding.staticBackground)
                    .load(videoUri).let {
                        (if (animation) {
                            it.listener(glideListener)
                        } else {
                            it
                        }).into(binding.staticBackground)
                    }
            }

            // Style 1 swaps the static view for the thumbnail view. Any other style value shows
            // nothing for a video theme.
            1 -> {
                binding.staticBackground.isVisible = false
                binding.videoThumbnail.isVisible = true
                Glide.with(binding.videoThumbnail)
                    .load(VideoUriProvider.thumbnailUri(theme, context, ThumbnailSource.Bundle))
                    .into(binding.videoThumbnail)
            }
        }
    }

    private fun clearBackground() {
        // Style 1 only has to hide the thumbnail. Other styles stop and hide the VideoView;
        // reaching videoBinding here inflates the video stub if it is not inflated yet.
        if (backgroundStyle == 1) {
            binding.videoThumbnail.gone()
        } else {
            videoBinding.videoBackground.stopPlayback()
            videoBinding.videoBackground.gone()
        }

        // The static view is made visible again at full opacity, undoing the hiding done by style
        // 1 videos and by hideBackground.
        binding.staticBackground.cancelAnimation()
        binding.staticBackground.visible()
        binding.staticBackground.alpha = 1f
        backgroundColor = null
    }

    private fun applyBackground(theme: Theme?, animation: Boolean) {
        // A null theme leaves the current background untouched, and nothing is cleared.
        theme ?: return

        clearBackground()

        when (theme.backgroundType) {
            BackgroundType.color -> {
                applyColorBackground(theme)
            }

            BackgroundType.lottie -> {
                applyLottieBackground(theme, animation)
            }

            BackgroundType.image, BackgroundType.file -> {
                applyImageBackground(theme)
            }

            BackgroundType.video -> {
                applyVideoBackground(theme, animation)
            }

            BackgroundType.transparent -> {
                applyTransparentBackground(theme)
            }
        }
    }

    fun play() {
        // Does nothing until setTheme has been called, and nothing for color, image or transparent
        // themes.
        val theme = theme ?: return
        if (isLottieTheme()) {
            for (logger in LoggerRegistry.loggers) {
                logger.log("ThemeBackgroundView", "Playing Lottie theme")
            }
            binding.staticBackground.playAnimation()
        } else if (isVideoTheme()) {
            for (logger in LoggerRegistry.loggers) {
                logger.log("ThemeBackgroundView", "Playing Video theme " + theme.name)
            }
            videoBinding.videoBackground.visible()
            // AUDIOFOCUS_NONE keeps the muted video from taking audio focus away from other apps.
            videoBinding.videoBackground.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
            setupVideo(theme)
        }
    }

    ////////////////
    /// Public Methods
    ////////////////

    fun setTheme(theme: Theme, animation: Boolean) {
        // An equal theme returns early even if animation differs. For example, calling setTheme(t,
        // false) and then setTheme(t, true) never starts the animation; play() is needed for that.
        if (theme == this.theme) return
        this.theme = theme
        applyBackground(theme, animation)
    }

    ////////////////
    /// Overrides
    ////////////////

    override fun dispatchDraw(canvas: Canvas) {
        // The overlay is drawn after the children, so it covers them, and its bounds are reset to
        // the current size on every draw.
        super.dispatchDraw(canvas)
        backgroundColor?.apply {
            setBounds(0, 0, width, height)
            draw(canvas)
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        for (logger in LoggerRegistry.loggers) {
            logger.log("ThemeBackgroundView", "onDestroy - Destroying mediaPlayer")
        }
        // Touching videoBinding here inflates the video stub if no video theme has inflated it
        // yet.
        videoBinding.videoBackground.stopPlayback()
        binding.staticBackground.cancelAnimation()

        mediaPlayer = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle owner is reachable once attached; adding the same observer again is a no-op.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the SupervisorJob, and with it every coroutine started in this scope.
        coroutineContext.cancel()
    }

    private val glideListener =
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide carry on with its own failure handling for the
                // target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                AppLogger.info("ThemeAAA / onDataLoaded")
                // The cast smart-casts model to Uri for setDataSource below. A model that is not a
                // Uri throws ClassCastException here.
                model as Uri

                AppLogger.info("ThemeAAA / onDataLoaded / 1")
                with(videoBinding.videoBackground) {
                    binding.staticBackground.alpha = 1f

                    AppLogger.info("ThemeAAA / onDataLoaded / 2")
                    val reader = MediaMetadataRetriever()
                    reader.setDataSource(context, model)

                    AppLogger.info("ThemeAAA / onDataLoaded / 3")
                    // A missing width or height key gives 0 for that dimension.
                    val videoWidth =
                        reader.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            ?.toFloat() ?: 0f
                    val videoHeight =
                        reader.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            ?.toFloat() ?: 0f

                    AppLogger.info("ThemeAAA / onDataLoaded / 4")

                    // Same cover scaling as setupVideo, but taken from file metadata before any
                    // player exists. The video view is still gone here (size 0), so the size it
                    // fills once shown, this background view's, is used.
                    val intrinsicVideoAR = videoWidth / videoHeight
                    // Example: a 1080x1920 video (0.5625) in a 1080x2340 view (0.46) gives ratio
                    // 1.22, so scaleX is 1.22 and scaleY is 1.
                    val videoAR = this@ThemeBackgroundView.width.toFloat() / this@ThemeBackgroundView.height.toFloat()
                    val ratio = intrinsicVideoAR / videoAR
                    if (ratio >= 1f) {
                        scaleX = ratio
                        scaleY = 1f
                    } else {
                        scaleX = 1f
                        scaleY = 1 / ratio
                    }

                    AppLogger.info("ThemeAAA / onDataLoaded / 5")
                    // The retriever holds native resources until it is released.
                    reader.release()
                }

                AppLogger.info("ThemeAAA / onDataLoaded / 6")
                // This only registers a listener, and playback starts once the VideoView prepares
                // a source. A later setOnPreparedListener call, such as the one in setupVideo,
                // replaces this listener.
                videoBinding.videoBackground.setOnPreparedListener {
                    AppLogger.info("ThemeAAA / onDataLoaded / 7")
                    AppLogger.log("ThemeBackgroundView", "Prepared Video Theme " + theme?.name)
                    videoBinding.videoBackground.start()
                }
                // Returning false lets Glide still put the preview drawable into the static view.
                return false
            }
        }

}
