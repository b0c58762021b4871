/*
 * A horizontal row of an icon and a text label inside a padded background. Each constructor
 * inflates the binding into this LinearLayout and then calls setupViews, which sets the layout,
 * the branding icon, lowercases the inflated text and applies the padding.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.updatePaddingRelative
import branding.AppBranding
import databinding.ViewWatermarkBinding
import extensions.dpToPx
import java.util.Locale
import com.velmerel.R.drawable as DrawableIds

class WatermarkView : LinearLayout {

    constructor(context: Context?) : super(context) {
        binding = ViewWatermarkBinding.inflate(LayoutInflater.from(context), this)
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewWatermarkBinding.inflate(LayoutInflater.from(context), this)
        setupViews()
    }

    /**
     * A val with no initializer, so each constructor assigns it before calling setupViews.
     */
    private val binding: ViewWatermarkBinding

    private fun setupViews() {

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding.root.setBackgroundResource(DrawableIds.watermarkBackground)
        binding.watermarkIcon.setImageResource(AppBranding.watermarkIconRes())

        // Locale.ROOT keeps the result independent of the device language; under a Turkish default
        // locale, "I" would become a dotless ı instead of "i".
        binding.watermarkText.text = binding.watermarkText.text.toString().lowercase(Locale.ROOT)

        // Relative padding, so start and end swap in right-to-left layouts.
        binding.root.updatePaddingRelative(
            start = dpToPx(8, context),
            end = dpToPx(8, context),
            top = dpToPx(4, context),
            bottom = dpToPx(4, context),
        )
    }
}
