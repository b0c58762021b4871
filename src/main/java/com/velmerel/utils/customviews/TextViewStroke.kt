/*
 * Draws a text view's text with an optional outline: after the normal fill pass, a second pass
 * strokes the same glyphs in a separate color, with a width that scales with the text size. A
 * theme sets the width, the fill and the outline color together.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.velmerel.model.Theme
import extensions.resolveColor
import com.velmerel.R
import com.velmerel.model.Stroke as StrokeSize

class TextViewStroke : AppCompatTextView {
    /**
     * Outline width as a multiple of the text size; 0 skips the second pass entirely.
     */
    var strokeSize: Float = 0f
    var strokeColor: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (this.strokeSize == 0f) {
            return
        }

        // Second pass draws the outline in the stroke color, then the fill state is restored
        val textPaint = this.paint
        textPaint.style = Paint.Style.STROKE
        // Example: a textSize of 40px and a strokeSize of 0.1 give a 4px outline.
        textPaint.strokeWidth = textPaint.textSize * this.strokeSize

        val textColor = textPaint.color
        this.setTextColor(strokeColor)

        super.onDraw(canvas)

        this.setTextColor(textColor)
        textPaint.style = Paint.Style.FILL
    }

    fun setTextColorAndStroke(theme: Theme) {
        strokeSize = theme.stroke.size

        // With a stroke, the fill becomes the fixed white70 color and the theme color moves to the
        // outline; without one, the theme color fills the text.
        if (theme.stroke != StrokeSize.none) {
            this.setTextColor(ContextCompat.getColor(context, R.color.white70))
        } else {
            this.setTextColor(theme.colorValue.resolveColor(context))
        }
        strokeColor = theme.colorValue.resolveColor(context)
        invalidate()
    }
}
