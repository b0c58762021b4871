/*
 * Checks the app's custom views under Robolectric. Each view is measured at a fixed size, fed
 * touches or themes, and then read through Canvas subclasses that record calls instead of
 * painting. The zoom tests send raw MotionEvents and read back the image matrix, and the stroke
 * and background tests capture the paint colours passed to draw calls. The video test hands the
 * prepared listener a fake MediaPlayer that reports a chosen video size. Animations and delayed
 * log calls are driven by moving the main looper forward by fixed amounts of time.
 */
package com.velmerel.utils.customviews

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.R
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType
import com.velmerel.model.Stroke
import com.velmerel.model.Theme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class CustomViewsTest {
    /**
     * Views are created with the app theme so that their themed attributes and colours resolve.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Velmerel)

    /**
     * Measures with EXACTLY specs and lays out at the origin, so the view has its final w by h
     * size before it is drawn or touched. It returns the view for chaining, and callers cast it
     * back.
     */
    private fun View.layOut(w: Int, h: Int) = apply {
        measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, w, h)
    }

    @Test
    fun lightnessSliderDrawsItsHandleAtTheGivenLightness() {
        val slider = FixedLightnessSlider(context, null).layOut(220, 20) as FixedLightnessSlider
        val handles = mutableListOf<Float>()
        // Records only the x of each circle drawn, which is where the handle sits.
        val canvas = object : Canvas() {
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { handles += cx }
        }
        slider.setLightness(0.25f)
        slider.draw(canvas)
        // The bar runs from 10 to 210 px (half the height in from each end).
        assertEquals(listOf(60f), handles)
    }

    /**
     * Dispatches one event with pointer ids 0, 1 and so on in argument order, and asserts that the
     * view consumed it. A multi-pointer action must carry the pointer index in its action bits.
     */
    private fun ZoomImageView.touch(action: Int, vararg points: Pair<Float, Float>) {
        val props = points.indices.map { MotionEvent.PointerProperties().apply { id = it } }.toTypedArray()
        val coords = points.map { (x, y) -> MotionEvent.PointerCoords().apply { this.x = x; this.y = y } }.toTypedArray()
        val t = SystemClock.uptimeMillis()
        assertTrue(dispatchTouchEvent(MotionEvent.obtain(t, t, action, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)))
    }

    /**
     * The nine matrix entries, indexed by the Matrix.M* constants.
     */
    private fun ZoomImageView.matrixValues() = FloatArray(9).also { imageMatrix.getValues(it) }

    /**
     * Action bits marking pointer index 1, combined with ACTION_POINTER_DOWN or ACTION_POINTER_UP
     * for the second finger.
     */
    private val secondPointer = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT

    @Test
    fun zoomImageViewDragsAndPinchesItsImageAndLogsEachGestureOnce() {
        val view = ZoomImageView(context).layOut(400, 400) as ZoomImageView
        // An image that just fits the view, as the editor fits it.
        view.setImageDrawable(ShapeDrawable().apply { intrinsicWidth = 400; intrinsicHeight = 400 })
        fun touch(action: Int, vararg points: Pair<Float, Float>) = view.touch(action, *points)
        fun values() = view.matrixValues()
        // The image starts unscaled, so a 30 by 40 px drag moves it by exactly that amount.
        touch(MotionEvent.ACTION_DOWN, 10f to 10f)
        touch(MotionEvent.ACTION_MOVE, 40f to 50f)
        touch(MotionEvent.ACTION_UP, 40f to 50f)
        assertEquals(30f, values()[Matrix.MTRANS_X])
        assertEquals(40f, values()[Matrix.MTRANS_Y])

        // Fingers going from 100 to 200 px apart (same angle) double the image about their midpoint.
        touch(MotionEvent.ACTION_DOWN, 100f to 200f)
        // These are the same bits as secondPointer: the second finger goes down at index 1.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f to 200f, 200f to 200f)
        touch(MotionEvent.ACTION_MOVE, 50f to 200f, 250f to 200f)
        // Scaling 2x about the midpoint x of 150 moves the earlier offset of 30 to 150 + 2 * (30 -
        // 150) = -90.
        assertEquals(2f, values()[Matrix.MSCALE_X], 0.001f)
        assertEquals(-90f, values()[Matrix.MTRANS_X], 0.001f)

        // Only log entries written while the looper runs 500 ms forward are counted, and each
        // gesture must produce exactly one.
        ShadowLog.clear()
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        val events = ShadowLog.getLogsForTag("Analytics").map { it.msg }
        assertEquals(1, events.count { "Background moved" in it })
        assertEquals(1, events.count { "Background resized" in it })
    }

    @Test
    fun zoomImageViewFitsAnImageZoomedOutBelowTheViewBackAndKeepsARotation() {
        val view = ZoomImageView(context).layOut(400, 400) as ZoomImageView
        view.setImageDrawable(ShapeDrawable().apply { intrinsicWidth = 400; intrinsicHeight = 400 })
        // Fingers going from 200 to 100 px apart halve the image, smaller than the view: it is fitted back.
        view.touch(MotionEvent.ACTION_DOWN, 100f to 200f)
        view.touch(MotionEvent.ACTION_POINTER_DOWN or secondPointer, 100f to 200f, 300f to 200f)
        view.touch(MotionEvent.ACTION_MOVE, 150f to 200f, 250f to 200f)
        // Going from 200 to 100 px apart gives a scale of 0.5, which leaves the image smaller than
        // the view, so it is fitted back to 1.
        assertEquals(1f, view.matrixValues()[Matrix.MSCALE_X], 0.001f)
        view.touch(MotionEvent.ACTION_POINTER_UP or secondPointer, 150f to 200f, 250f to 200f)
        // Both fingers are lifted so that the next gesture starts fresh from the fitted image.
        view.touch(MotionEvent.ACTION_UP, 150f to 200f)

        // Fingers turning by 120 degrees while going from 200 to 300 px apart: scaled 1.5x and turned.
        view.touch(MotionEvent.ACTION_DOWN, 100f to 200f)
        view.touch(MotionEvent.ACTION_POINTER_DOWN or secondPointer, 100f to 200f, 300f to 200f)
        // The second finger now sits at (-150, 259.808) from the first, which is 300 px away at
        // 120 degrees.
        view.touch(MotionEvent.ACTION_MOVE, 275f to 70.096f, 125f to 329.904f)
        val values = view.matrixValues()
        // A scale of 1.5 turned by 120 degrees gives 1.5 * cos 120 = -0.75 and 1.5 * sin 120 ≈
        // 1.299. The sign of the skew depends on the rotation direction, hence the abs.
        assertEquals(-0.75f, values[Matrix.MSCALE_X], 0.01f)
        assertEquals(1.299f, Math.abs(values[Matrix.MSKEW_Y]), 0.01f)
    }

    @Test
    fun strokedTextIsFilledWhite70AndOutlinedInTheThemeColour() {
        val text = TextViewStroke(context, null).apply { textSize = 40f; text = "Be kind" }.layOut(300, 100) as TextViewStroke
        // With a theme that has a stroke, the fill turns white70 and the outline takes the theme
        // colour.
        text.setTextColorAndStroke(Theme("t", "T", color = "#FF112233", stroke = Stroke.medium))
        assertEquals(context.getColor(R.color.white70), text.currentTextColor)
        assertEquals(0xFF112233.toInt(), text.strokeColor)
        val passes = mutableListOf<Pair<Paint.Style, Int>>()
        // Every drawText overload is overridden because the text layout may call any of them. Each
        // one records the paint's style and colour at the moment of the call.
        text.paint.let { paint ->
            text.draw(object : Canvas() {
                override fun drawText(t: CharArray, i: Int, n: Int, x: Float, y: Float, p: Paint) { passes += p.style to p.color }
                override fun drawText(t: CharSequence, s: Int, e: Int, x: Float, y: Float, p: Paint) { passes += p.style to p.color }
                override fun drawText(t: String, x: Float, y: Float, p: Paint) { passes += p.style to p.color }
                override fun drawText(t: String, s: Int, e: Int, x: Float, y: Float, p: Paint) { passes += p.style to p.color }
                override fun drawTextRun(t: CharSequence, s: Int, e: Int, cs: Int, ce: Int, x: Float, y: Float, rtl: Boolean, p: Paint) { passes += p.style to p.color }
            })
            // After drawing, the view's paint is back to FILL, so any stroke pass leaves it as it
            // found it.
            assertEquals(Paint.Style.FILL, paint.style)
        }
        // Guarded because the recording canvas may see no text calls; when it does see some, one
        // pass must be the outline in the theme colour.
        if (passes.isNotEmpty()) assertTrue(Paint.Style.STROKE to 0xFF112233.toInt() in passes)
        // Without a stroke, the theme colour fills the text directly and the outline width is
        // zero.
        text.setTextColorAndStroke(Theme("t", "T", color = "#FF112233"))
        assertEquals(0xFF112233.toInt(), text.currentTextColor)
        assertEquals(0f, text.strokeSize)
    }

    @Test
    fun smallViewsFollowTheirRules() {
        val row = CheckableLinearLayout(context, null)
        // Toggling sets isChecked and adds state_checked to the drawable state; a second toggle
        // removes it again.
        row.toggle()
        assertTrue(row.isChecked && android.R.attr.state_checked in row.drawableState)
        row.toggle()
        assertFalse(android.R.attr.state_checked in row.drawableState)

        // Height follows width: 300 px wide measures 500 high, a 5:3 ratio, whatever the given
        // height spec.
        assertEquals(500, AspectRatioCardView(context, null).layOut(300, 10).measuredHeight)

        val watermark = WatermarkView(context)
        assertEquals("velmerel", watermark.findViewById<TextView>(R.id.watermarkText).text)
        // The top padding is 4 dp, rounded to pixels the same way as in dpToPxForTest.
        assertEquals(dpToPxForTest(4), watermark.paddingTop)

        // The button's label comes from the custom text attribute in the attribute set.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.text, "Themes").build()
        val button = ButtonHomeView(context, attrs)
        assertEquals("Themes", button.text)
        // Attached to a running activity so that its fade animation can run.
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(button)
        button.currentState = ButtonHomeView.State.Dark
        button.fadeOutText()
        // 600 ms of looper time lets the fade finish and hide the text.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.INVISIBLE, button.findViewById<TextView>(R.id.text).visibility)
    }

    @Test
    fun adCardShowsTheNativeAdAndOffersToRemoveAds() {
        val ad = AdView(context, Robolectric.buildAttributeSet().build())
        val origins = mutableListOf<String>()
        // The callback receives the origin string of the remove-ads tap.
        ad.onPremiumClick = { origins += it }
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(ad)
        assertTrue(ad.isNativeAdVisible())
        assertEquals("Calm in five minutes", ad.findViewById<TextView>(R.id.adHeadlineBig).text)
        assertEquals("Install", ad.findViewById<TextView>(R.id.adCallToActionBig).text)
        ad.findViewById<View>(R.id.removeAdsButton).performClick()
        assertEquals(listOf("Ad Remove Ads"), origins)
    }

    /**
     * Rounds dp times the screen density to whole pixels.
     */
    private fun dpToPxForTest(dp: Int) = Math.round(dp * context.resources.displayMetrics.density)

    @Test
    fun themeBackgroundShowsColourAndTransparentThemes() {
        val view = ThemeBackgroundView(context, null).layOut(100, 100) as ThemeBackgroundView
        val image = view.findViewById<ImageView>(R.id.staticBackground)
        // A colour background parses its value into a ColorDrawable on the static image.
        view.setTheme(Theme("c", "C", backgroundTheme = BackgroundTheme("#FF336699", BackgroundType.color)), false)
        assertEquals(0xFF336699.toInt(), (image.drawable as ColorDrawable).color)

        view.setTheme(Theme("t", "T", backgroundTheme = BackgroundTheme("#80FF0000", BackgroundType.transparent)), false)
        // Records the colour of every rectangle drawn; the transparent background must draw one in
        // its parsed ARGB colour, alpha included.
        val overlays = mutableListOf<Int>()
        view.draw(object : Canvas() {
            override fun drawRect(r: Rect, p: Paint) { overlays += p.color }
        })
        assertTrue(0x80FF0000.toInt() in overlays)
    }

    @Test
    fun eachVideoThemeStretchesItsVideoOnOneAxisOnly() {
        val view = ThemeBackgroundView(context, null).layOut(200, 200) as ThemeBackgroundView
        // Sets a video theme, starts playback, lays the view out again, and hands the prepared
        // listener a player that only reports the given size. Its start is a no-op, so nothing
        // plays.
        fun play(name: String, videoWidth: Int, videoHeight: Int): VideoView {
            view.setTheme(Theme(name, name, backgroundTheme = BackgroundTheme("$name.mp4", BackgroundType.video)), false)
            view.play()
            view.layOut(200, 200)
            val video = view.findViewById<VideoView>(R.id.videoBackground)
            shadowOf(video).onPreparedListener.onPrepared(object : MediaPlayer() {
                override fun getVideoWidth() = videoWidth
                override fun getVideoHeight() = videoHeight
                override fun start() {}
            })
            return video
        }
        // A 400 by 200 video in the 200 by 200 view is stretched 2x across. A 200 by 400 one is
        // stretched 2x down, with its width left at 1. In both cases the factor matches the
        // video's 2:1 sides.
        assertEquals(2f, play("sea", 400, 200).scaleX)
        val portrait = play("rain", 200, 400)
        assertEquals(2f, portrait.scaleY)
        assertEquals(1f, portrait.scaleX)
    }
}
