/*
 * Draws the slider on each frame from height, width, color and lightness: a thin gradient bar and
 * a round handle filled with color at the chosen lightness. Setting color redraws the view.
 * lightness is a plain field for subclasses, so they must call invalidate after changing it.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * The colour picker's lightness slider: a bar from black through the colour to white, with a handle
 * at the [lightness] (0..1).
 */
open class LightnessSlider(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    @JvmField
    protected var lightness: Float = 1f

    var color: Int = Color.RED
        set(value) {
            field = value
            invalidate()
        }

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        // With height 40 and width 240, radius is 20, the bar runs from x 20 to 220 and is 10
        // tall, and lightness 0.5 puts the handle, of radius 16, at x 120.
        val radius = height / 2f
        barPaint.shader = LinearGradient(radius, 0f, width - radius, 0f, intArrayOf(Color.BLACK, color, Color.WHITE), null, Shader.TileMode.CLAMP)
        canvas.drawRect(radius, y - radius / 4, width - radius, y + radius / 4, barPaint)
        val hsl = FloatArray(3).also { androidx.core.graphics.ColorUtils.colorToHSL(color, it) }
        // Keeps the colour's hue and saturation and replaces only its lightness.
        hsl[2] = lightness.coerceIn(0f, 1f)
        handlePaint.color = androidx.core.graphics.ColorUtils.HSLToColor(hsl)
        canvas.drawCircle(radius + (width - 2 * radius) * lightness, y, radius * 0.8f, handlePaint)
    }
}
