/*
 * Extension helpers for showing and hiding views, fading them, reading theme colours, loading
 * images and Lottie animations by name, and converting dp to pixels.
 */
package extensions

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.utils.ColorValue

/**
 * INVISIBLE keeps the view's layout space, while gone() gives that space up.
 */
fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * false hides the view with GONE, not INVISIBLE.
 */
fun View.setVisible(visible: Boolean) = if (visible) visible() else gone()

/** Animates the view's alpha to [alpha]. */
fun View.fadeIn(duration: Long, startDelay: Long, alpha: Float) {
    // Only the end alpha is set, so the fade starts from whatever alpha the view has now, and a
    // view already at that alpha shows no change.
    animate().alpha(alpha).setDuration(duration).setStartDelay(startDelay).start()
}

/** The colour a theme attribute holds in this view's theme. */
@ColorInt
fun View.resolveColorAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    // When the attribute refers to a colour resource, that resource is looked up. Otherwise the
    // attribute held the ARGB value directly in data.
    return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
}

fun ColorValue.resolveColor(context: Context): Int = ColorExtensions.resolveColor(this, context)

/** Shows the drawable resource of that name (nothing when there is none). */
fun ImageView.setImageByName(drawableName: String) {
    // getIdentifier returns 0 for an unknown name, and that 0 is passed straight to
    // setImageResource.
    setImageResource(resources.getIdentifier(drawableName, "drawable", context.packageName))
}

/** Loads the Lottie animation [name].json from the app's assets. */
fun LottieAnimationView.setLottieAnimation(name: String) = setAnimation("$name.json")

/**
 * With a null context the system's display density is used. For example, 10 dp at density 2.625
 * gives 26.25, which rounds to 26 px.
 */
fun dpToPx(dp: Int, context: Context?): Int =
    Math.round(dp * (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics.density)
