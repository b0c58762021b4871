/*
 * Custom view that draws a filled circle with an optional ring around its edge. Colors are kept as
 * ColorValue and turned into paint colors with resolveColor only inside onDraw, so setting
 * circleColor or calling setStrokeColor or setStrokeWidth just stores the value and invalidates.
 * XML attributes, when present, replace the defaults once during construction. The two Paint
 * objects are created before that and reused on every draw.
 */
package com.velmerel.view.themes.editor.controller

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.velmerel.R.styleable as StyleableIds
import com.velmerel.utils.ColorValue
import extensions.ColorExtensions.resolveColor

class CircleColor(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Reused across draws; onDraw only changes color, width and dither on these.
     */
    private val fillPaint: Paint
    private val strokePaint: Paint

    var circleColor: ColorValue = ColorValue.Resource(android.R.color.white)
        set(colorValue) {
            field = colorValue
            invalidate()
        }

    private var strokeColor: ColorValue = ColorValue.Resource(android.R.color.darker_gray)
    /**
     * A value of zero or below means no ring is drawn; -1 is both the default and the XML
     * fallback.
     */
    private var strokeWidth = -1

    init {
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

        // Runs after the paints exist; with a null AttributeSet nothing is read and the field
        // defaults stay.
        readAttributes(context, attrs, 0)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, StyleableIds.CircleColor, defStyleAttr, 0)
            circleColor = ColorValue.Argb(typedArray.getColor(StyleableIds.CircleColor_circleColor, Color.WHITE))
            strokeColor = ColorValue.Argb(typedArray.getColor(StyleableIds.CircleColor_strokeColor, Color.GRAY))
            strokeWidth = typedArray.getDimensionPixelOffset(StyleableIds.CircleColor_strokeWidth, -1)
            // Recycled only after all three values are read, since the array can't be used
            // afterward.
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        fillPaint.color = resolveColor(circleColor, context)
        // The radius comes from width alone, while the center uses both axes.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, fillPaint)

        if (strokeWidth > 0) {
            strokePaint.color = resolveColor(strokeColor, context)
            strokePaint.strokeWidth = strokeWidth.toFloat()
            strokePaint.isDither = true
            // The radius is inset by half the stroke so the ring stays inside the view: at width
            // 100 and stroke 4 the radius is 48 and the ring spans 46 to 50.
            canvas.drawCircle(width / 2f, height / 2f, width / 2f - strokeWidth / 2f, strokePaint)
        }
    }

    // Square view sized by the larger of the two measured sides
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val desiredDimensions = Math.max(width, height)
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(desiredDimensions, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(desiredDimensions, MeasureSpec.AT_MOST),
        )
    }

    fun setStrokeColor(colorValue: ColorValue) {
        strokeColor = colorValue
        invalidate()
    }

    fun setStrokeWidth(strokeWidthPx: Int) {
        strokeWidth = strokeWidthPx
        invalidate()
    }
}
