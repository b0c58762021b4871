/*
 * A card whose height follows its width at a fixed ratio, replacing whatever height constraint the
 * parent gave.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import kotlin.math.roundToInt

class AspectRatioCardView(context: Context, set: AttributeSet?) :
    CardView(context, set) {

    // Height is derived from the measured width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height is the width divided by 0.6. For example, a 300 px width gives 500 px, and a
        // width of 0 gives 0.
        val height = width / 0.60f
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height.roundToInt(), MeasureSpec.EXACTLY))
    }
}
