/*
 * A home-screen card button that shows an icon and a label inside a LinearLayout container, both
 * styled from XML attributes. readStyledAttributes runs from init, and its order matters: the
 * layout flags and divider width are read before setTextAndStyle, which uses them. Assigning
 * currentState swaps the container's background drawable and animates the card toward the surface
 * color. Tint sets the label color and, depending on useImageTint, the icon's tint. fadeOutText
 * fades the label out and then hides it.
 */
package com.velmerel.utils.customviews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import databinding.ButtonHomeBinding
import extensions.hide
import extensions.resolveColorAttr
import extensions.setVisible
import com.velmerel.R.attr as AttrIds
import com.velmerel.R.attr as ColorIds
import com.velmerel.R.drawable as DrawableIds
import com.velmerel.R.styleable as StyleableIds

class ButtonHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = AttrIds.homeButtonStyle
): CardView(context, attrs, defStyleAttr) {

    private val binding = ButtonHomeBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The setter reruns updateStateColors on every assignment.
     */
    var currentState: State = State.Default
        set(value) {
            field = value
            updateStateColors()
        }

    /**
     * These fields keep their initial values when attrs is null, because readStyledAttributes
     * returns before setting them.
     */
    private var lightColor: Int = 0
    private var darkColor: Int = 0
    private var useImageTint = false
    private var dividerWidth = 0
    /**
     * When false, setTextAndStyle moves the label to the first position in the container.
     */
    private var textInLayout = true
    @DrawableRes var icon = 0
        set(value) {
            // The image view is updated before the backing field is stored.
            setIconResource(value)
            field = value
        }
    @ColorInt var tint = 0
        set(value) {
            binding.text.setTextColor(value)
            // The label always takes the tint. The icon gets no tint list when useImageTint is
            // true, and otherwise a single-color list of the value.
            if (useImageTint) {
                binding.imageIcon.imageTintList = null
            } else {
                binding.imageIcon.imageTintList = ColorStateList.valueOf(value)
            }
            field = value
        }
    /**
     * There is no backing field; the value lives only in the TextView.
     */
    var text: String
        get() = binding.text.text.toString()
        set(value) {
            binding.text.text = value
        }

    init {
        readStyledAttributes(attrs, defStyleAttr)
    }

    private fun updateStateColors() {
        // strokeColor is computed but never read below.
        val strokeColor = when(currentState) {
            State.Default -> resolveColorAttr(ColorIds.stateDefault)
            State.Light -> lightColor
            State.Dark -> darkColor
        }
        elevation = 0f
        val color = resolveColorAttr(ColorIds.surface)
        // Default and Light share one background drawable, while Dark uses its own.
        when(currentState) {
            State.Default,
            State.Light -> {
                binding.container.background =  ContextCompat.getDrawable(context, DrawableIds.homeButtonBackground)
            }
            State.Dark -> {
                binding.container.background = ContextCompat.getDrawable(context, DrawableIds.homeButtonBackgroundDark)
            }
        }
        // The target is always the surface color, so once the card reaches it, later state changes
        // only swap the background drawable and return here.
        val currentColor = cardBackgroundColor.defaultColor
        if (currentColor == color) return
        val colorAnimator = ValueAnimator.ofArgb(currentColor, color)
        colorAnimator.duration = 300L
        colorAnimator.addUpdateListener(::applyAnimatedColor)
        colorAnimator.start()
    }

    private fun applyAnimatedColor(valueAnimator: ValueAnimator) {
        val animatedColor = valueAnimator.animatedValue as Int
        setCardBackgroundColor(animatedColor)
    }

    private fun setTextAndStyle(text: CharSequence?, textStyle: Int) {
        if (!textInLayout) {
            // Move the label to the first position in the container
            binding.container.removeView(binding.text)
            binding.container.addView(binding.text, 0)
        }
        binding.text.text = text
        // setVisible receives false for a null or empty label.
        binding.text.setVisible(text.isNullOrEmpty().not())
        TextViewCompat.setTextAppearance(binding.text, textStyle)
        // Dividers are set up after any reordering, so they fall between the children in their
        // final order.
        applyDividers()
    }

    private fun applyDividers() {
        val divider = ShapeDrawable()
        // The divider's width comes from the dividerWidth attribute, which defaults to 0, giving a
        // zero-width divider.
        divider.intrinsicWidth = dividerWidth
        divider.setTint(resolveColorAttr(ColorIds.surface))
        binding.container.dividerDrawable = divider
        // SHOW_DIVIDER_MIDDLE draws dividers only between children, so two children get one
        // divider.
        binding.container.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    }

    fun setIconResource(@DrawableRes icon: Int) {
        binding.imageIcon.setImageResource(icon)
    }

    fun fadeOutText() {
        // The alpha goes to 0 over 500 ms, and the label is hidden only when the fade ends.
        binding.text.animate().alpha(0f).setDuration(500).setListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.text.hide()
            }
        })
    }

    fun readStyledAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // With null attrs nothing is applied: no icon, text, style, max width or colors.
        attrs ?: return
        val ta = context.obtainStyledAttributes(
            attrs,
            StyleableIds.buttonHome,
            defStyleAttr,
            0
        )
        val text = ta.getText(StyleableIds.buttonHome_text)
        val icon = ta.getResourceId(StyleableIds.buttonHome_icon, 0)
        val textStyle = ta.getResourceId(StyleableIds.buttonHome_textAppearance, 0)
        // -1 marks a missing attribute, so the label's max width changes only when one is set.
        val maxWidth = ta.getDimensionPixelOffset(StyleableIds.buttonHome_textMaxWidth, -1)
        if (maxWidth != -1) {
            binding.text.maxWidth = maxWidth
        }
        lightColor = ta.getColor(StyleableIds.buttonHome_lightColor, resolveColorAttr(ColorIds.stateLight))
        darkColor = ta.getColor(StyleableIds.buttonHome_darkColor, resolveColorAttr(ColorIds.stateDark))
        dividerWidth = ta.getDimensionPixelOffset(StyleableIds.buttonHome_dividerWidth, 0)
        textInLayout = ta.getBoolean(StyleableIds.buttonHome_textInLayout, true)
        useImageTint = ta.getBoolean(StyleableIds.buttonHome_useImageTint, false)
        // setTextAndStyle must run after the textInLayout, dividerWidth and style reads above,
        // since it uses them.
        setIconResource(icon)
        setTextAndStyle(text, textStyle)
        // Recycle comes only after every attribute has been read.
        ta.recycle()
    }

    enum class State {
        Dark,
        Light,
        Default
    }
}
