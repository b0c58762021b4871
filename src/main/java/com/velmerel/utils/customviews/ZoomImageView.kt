/*
 * An image view whose drawable can be dragged, pinch-scaled and rotated, all through its image
 * matrix. The view is its own touch listener. The first pointer snapshots the matrix and starts a
 * drag. A second pointer records the finger distance, midpoint and angle and switches to zoom.
 * Each move rebuilds the matrix from the snapshot. Unless zoomOnElements is set, a scale below the
 * fit scale snaps the image back to a centered fit. The moved, rotated and resized flags collect
 * during gestures, and a runnable debounced to 500 ms after the last event sends one analytics
 * event per flag and resets it.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.velmerel.managers.AnalyticsManager
import java.util.HashMap
import kotlin.math.atan2
import kotlin.math.sqrt
import com.velmerel.R.styleable as StyleableIds

class ZoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = StyleableIds.ZoomImageView_style
) : AppCompatImageView(context, attrs, defStyleAttr), View.OnTouchListener {
    private var rotationEnabled: Boolean
    /**
     * One of MODE_NONE, MODE_DRAG or MODE_ZOOM; it decides what ACTION_MOVE does.
     */
    private var mode = MODE_NONE
    var startRotation = 0f
    private var newRot = 0f
    /**
     * Finger distance when the second pointer went down; the zoom factor is measured against it.
     */
    private var oldDist = 1f
    private var lastEvent: FloatArray? = null
    /**
     * Recomputed on every touch event while zoomOnElements is false.
     */
    private var minScale = 0f
    private var touched = false
    private var moved = false
    private var rotated = false
    private var resized = false
    /**
     * Starts as the view's image matrix and can be replaced by setMatrixZoomable; gestures modify
     * this instance in place.
     */
    private var matrix = Matrix()
    /**
     * Snapshot taken at pointer down, which each move starts from.
     */
    private val savedMatrix = Matrix()
    var start = PointF()
    var mid = PointF()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * When false, the image is fitted back into the view once its scale drops below minScale
     */
    private var zoomOnElements: Boolean
    /**
     * Drag deltas are divided by this. At 1.0, a 30 px finger move shifts the image 30 px.
     */
    private var scale = 1.0f
    /**
     * Whether touches move, scale or rotate the image at all
     */
    private var enableTouchInteractions: Boolean

    init {
        setOnTouchListener(this)
        val attributes = context.obtainStyledAttributes(attrs, StyleableIds.ZoomImageView, defStyleAttr, 0)
        rotationEnabled = attributes.getBoolean(
            StyleableIds.ZoomImageView_rotationEnabled,
            true
        )
        zoomOnElements = attributes.getBoolean(
            StyleableIds.ZoomImageView_zoomOnElements,
            false
        )
        attributes.recycle()
        enableTouchInteractions = true
        // MATRIX scale type is needed for imageMatrix changes to take effect.
        scaleType = ImageView.ScaleType.MATRIX
        matrix = imageMatrix
    }

    /**
     * Calculates the angle between the first two pointers
     *
     * @param event MotionEvent which contains positions of the pointers
     * @return angle in degrees
     */
    private fun rotation(event: MotionEvent): Float {
        // Example: pointer 0 at (100, 0) and pointer 1 at (0, 0) give 0°, and pointer 0 at (0,
        // 100) gives 90°.
        val delta_x = (event.getX(0) - event.getX(1)).toDouble()
        val delta_y = (event.getY(0) - event.getY(1)).toDouble()
        val radians = atan2(delta_y, delta_x)
        return Math.toDegrees(radians).toFloat()
    }

    /**
     * Calculates distance between two pointers
     *
     * @param event MotionEvent which contains positions of the pointers
     * @return value of the distance
     */
    private fun spacing(event: MotionEvent): Float {
        // Example: pointers 3 px apart horizontally and 4 px apart vertically are 5 px apart.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * Calculates the midpoint between two pointers
     *
     * @param point PointF which receives the midpoint
     * @param event MotionEvent which contains positions of the pointers
     */
    private fun midPoint(point: PointF, event: MotionEvent) {
        // Example: pointers at (0, 0) and (100, 200) give the midpoint (50, 100).
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point[x / 2] = y / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (enableTouchInteractions) {
            touched = true
            // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match for any pointer.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    savedMatrix.set(matrix)
                    start[event.x] = event.y
                    mode = MODE_DRAG
                    lastEvent = null
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    oldDist = spacing(event)
                    // Fingers 10 px apart or closer do not enter zoom mode, although the angle is
                    // still recorded below.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix)
                        midPoint(mid, event)
                        mode = MODE_ZOOM
                    }
                    lastEvent = FloatArray(4)
                    lastEvent!![0] = event.getX(0)
                    lastEvent!![1] = event.getX(1)
                    lastEvent!![2] = event.getY(0)
                    lastEvent!![3] = event.getY(1)
                    startRotation = rotation(event)
                }

                // Lifting any pointer ends the gesture, and the remaining finger does nothing
                // until a new ACTION_DOWN.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    mode = MODE_NONE
                    lastEvent = null
                }

                MotionEvent.ACTION_MOVE -> {
                    if (mode == MODE_DRAG) {
                        moved = true
                        // Starting from the snapshot makes the translation the total since pointer
                        // down. Example: start (100, 100) and current (130, 90) give dx 30 and dy
                        // −10.
                        matrix.set(savedMatrix)
                        val dx = (event.x - start.x) / scale
                        val dy = (event.y - start.y) / scale
                        matrix.postTranslate(dx, dy)
                    } else if (mode == MODE_ZOOM) {
                        val newDist = spacing(event)
                        if (newDist > 10f) {
                            resized = true
                            matrix.set(savedMatrix)
                            // Example: an initial distance of 200 and a current distance of 300
                            // scale by 1.5 around the midpoint.
                            val calculatedScale = newDist / oldDist
                            matrix.postScale(calculatedScale, calculatedScale, mid.x, mid.y)
                        }
                        // Evaluated as (lastEvent != null and two pointers) or three pointers, so
                        // three pointers rotate even when lastEvent is null.
                        if (lastEvent != null && event.pointerCount == 2 || event.pointerCount == 3) {
                            newRot = rotation(event)
                            val rotationDelta = newRot - startRotation
                            if (rotationEnabled) {
                                rotated = true
                                // The rotation turns about the view centre, not the finger
                                // midpoint, by the angle change since pointer down.
                                matrix.postRotate(rotationDelta, width / 2.0f, height / 2.0f)
                            }
                        }
                    }
                }
            }
            imageMatrix = matrix
            val values = FloatArray(9)
            matrix.getValues(values)
            // Once the scale falls below minScale, the scale at which the image just fits the view,
            // the image is refitted, centered, into the view. The scale is taken whatever the
            // rotation, as MSCALE_X alone turns negative past 90 degrees.
            if (!zoomOnElements) {
                // Example: a 1080x1920 view with a 2160x1920 drawable gives min(0.5, 1.0) = 0.5.
                // With no drawable the value is 0, and the check never triggers.
                minScale = drawable?.let { minOf(width / it.intrinsicWidth.toFloat(), height / it.intrinsicHeight.toFloat()) } ?: 0f
                // Example: a scale of 0.4 rotated 90° has MSCALE_X 0 and MSKEW_Y 0.4, which still
                // measures 0.4.
                if (sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]) < minScale) {
                    val sourceRect =
                        RectF(
                            0f,
                            0f,
                            drawable.intrinsicWidth.toFloat(),
                            drawable.intrinsicHeight.toFloat()
                        )
                    val destinationRect =
                        RectF(0f, 0f, width.toFloat(), height.toFloat())
                    // setRectToRect replaces the whole matrix, so rotation and translation are
                    // reset along with the scale.
                    matrix.setRectToRect(
                        sourceRect,
                        destinationRect,
                        Matrix.ScaleToFit.CENTER
                    )
                    imageMatrix = matrix
                }

            }
            scheduleLog()
            invalidate()
        }
        // Returns true even when interactions are disabled, so the view always consumes the touch
        // stream.
        return true

    }

    /**
     * Replaces the matrix used for zooming and applies it to the image
     *
     * @param matrix Matrix to zoom with
     */
    fun setMatrixZoomable(matrix: Matrix) {
        // The next ACTION_DOWN snapshots this matrix, so later gestures continue from it and
        // modify the passed instance.
        this.matrix = matrix
        imageMatrix = matrix
    }

    private fun scheduleLog() {
        // Removing the pending run first means continuous touches log once, 500 ms after the last
        // event.
        handler.removeCallbacks(logRunnable)
        handler.postDelayed(logRunnable, 500)
    }

    companion object {
        private const val MODE_DRAG = 1
        private const val MODE_ZOOM = 2
        private const val MODE_NONE = 0
    }

    private val logRunnable = Runnable {
        // Each flag produces at most one event per run and is cleared, so a drag lasting many
        // moves is logged once.
        if (moved) {
            AnalyticsManager.logEvent("Theme Editor - Background moved", HashMap())
            moved = false
        }
        if (rotated) {
            AnalyticsManager.logEvent("Theme Editor - Background rotated", HashMap())
            rotated = false
        }
        if (resized) {
            AnalyticsManager.logEvent("Theme Editor - Background resized", HashMap())
            resized = false
        }
    }

}
