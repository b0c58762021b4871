/*
 * A card button that shows a streak animation and fades its background between three state colors.
 * Assigning currentState starts a 300 ms color animation from the card's present color to the
 * color for that state. setupLottie registers callbacks that color every layer with tint and fill
 * the "Day-Counter" text layer with StreakManager's day count. Tint reaches the animation only
 * through those callbacks, so setupLottie must run before tint has any visible effect.
 * playAnimation chooses which slice of the animation to play from today's streak status, and the
 * init block already calls it once when attrs is non-null.
 */
package com.velmerel.utils.customviews

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.velmerel.managers.StreakManager
import com.velmerel.model.DayProgress
import databinding.AnimatedButtonHomeBinding
import extensions.resolveColorAttr
import extensions.setLottieAnimation
import com.velmerel.R.attr as AttrIds
import com.velmerel.R.attr as ColorIds
import com.velmerel.R.font as FontIds
import com.velmerel.R.styleable as StyleableIds

class AnimatedButtonHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = AttrIds.homeButtonStyle
): CardView(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent adds the inflated children directly to this card.
     */
    private val binding = AnimatedButtonHomeBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each assignment reruns updateBackgroundColor, even when the state is unchanged; that method
     * then returns early if the color already matches.
     */
    var currentState: State = State.Default
        set(value) {
            field = value
            updateBackgroundColor()
        }

    /**
     * Both colors stay 0 unless readStyledAttributes finds attrs, so with null attrs the Light and
     * Dark states animate toward 0.
     */
    private var lightColor: Int = 0
    private var darkColor: Int = 0
    @DrawableRes var icon = 0
    var text = ""
    var tint = 0
        set(value) {
            field = value
            // Invalidating makes the Lottie view redraw, which asks the value callbacks again and
            // so picks up the new tint.
            binding.lottieStreak.invalidate()
        }

    init {
        readStyledAttributes(attrs, defStyleAttr)
    }

    private fun updateBackgroundColor() {
        val targetColor = when(currentState) {
            State.Default -> resolveColorAttr(ColorIds.stateDefault)
            State.Light -> lightColor
            State.Dark -> darkColor
        }
        // The animation starts from the card's current color, so a state change made
        // mid-transition continues from wherever the color has reached.
        val currentColor = cardBackgroundColor.defaultColor
        if (currentColor == targetColor) return
        val colorAnimator = ValueAnimator.ofArgb(currentColor, targetColor)
        // A new animator is created for each change that needs one.
        colorAnimator.duration = 300L
        colorAnimator.addUpdateListener(::applyAnimatedColor)
        colorAnimator.start()
    }

    private fun applyAnimatedColor(valueAnimator: ValueAnimator) {
        // ofArgb produces Int values, so this cast matches the animator built in
        // updateBackgroundColor.
        val animatedColor = valueAnimator.animatedValue as Int
        setCardBackgroundColor(animatedColor)
    }

    fun setupLottie() {
        // Maps the font family name used inside the animation to the app's bundled font resource.
        val fontMap = mapOf("Peachi-Medium" to ResourcesCompat.getFont(context, FontIds.peachiMedium))
        // KeyPath("**") matches layers at any depth, so every shape is drawn with a single-color
        // filter of tint.
        binding.lottieStreak.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER
        ) { SimpleColorFilter(tint) }
        // Matches a layer named "Day-Counter" at any depth; both the text and color callbacks
        // below use it.
        val counterKeyPath = KeyPath("**", "Day-Counter")
        binding.lottieStreak.addValueCallback(
            counterKeyPath,
            LottieProperty.TEXT
        ) { StreakManager.dayCount().toString() }
        binding.lottieStreak.addValueCallback(
            counterKeyPath,
            LottieProperty.COLOR
        ) { tint }
        // A repeat count of 0 plays the chosen slice once.
        binding.lottieStreak.repeatCount = 0
        binding.lottieStreak.isSoundEffectsEnabled = false
        binding.lottieStreak.setLottieAnimation("animation_streak_home")
        binding.lottieStreak.setFontMap(fontMap)
    }

    fun readStyledAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // With null attrs the colors stay 0 and no initial animation plays.
        attrs ?: return
        val ta = context.obtainStyledAttributes(
            attrs,
            StyleableIds.buttonHome,
            defStyleAttr,
            0
        )
        lightColor = ta.getColor(StyleableIds.buttonHome_lightColor, resolveColorAttr(ColorIds.stateLight))
        darkColor = ta.getColor(StyleableIds.buttonHome_darkColor, resolveColorAttr(ColorIds.stateDark))
        playAnimation()
        ta.recycle()
    }

    /**
     * Progress bounds are fractions of the whole animation. With 100 frames, a completed day plays
     * frames 90–95, any other status plays 0–5, and setProgressToMax plays all of it.
     */
    fun playAnimation(setProgressToMax: Boolean = false) {
        if (setProgressToMax) {
            binding.lottieStreak.setMinProgress(0f)
            binding.lottieStreak.setMaxProgress(1f)
        } else {
            if (StreakManager.todayProgress().status() == DayProgress.Completed) {
                binding.lottieStreak.setMinProgress(0.9f)
                binding.lottieStreak.setMaxProgress(0.95f)
            } else {
                binding.lottieStreak.setMinProgress(0f)
                binding.lottieStreak.setMaxProgress(0.05f)
            }
        }
        binding.lottieStreak.playAnimation()
    }

    /**
     * updateBackgroundColor maps Default to the stateDefault theme color and Light and Dark to the
     * colors read from attributes.
     */
    enum class State {
        Dark,
        Light,
        Default
    }
}
