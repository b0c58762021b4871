/*
 * Measures every attached page at its own unbounded height, then fixes the pager to the tallest
 * one. Pages of 120 and 300 pixels give 300.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** A ViewPager as tall as its tallest page. */
class ViewPagerWrap(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (i in 0 until childCount) {
            // Only pages currently attached as children count, so the height follows whichever
            // pages are attached.
            getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            height = maxOf(height, getChildAt(i).measuredHeight)
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
