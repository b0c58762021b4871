/*
 * Helpers for View-based screens: visibility, background colours and animations, tinting from
 * theme attributes, and styling a TextView after a quote Theme with its colour, font, size,
 * alignment, shadow and stroke.
 */
package utils

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.widget.ImageViewCompat
import extensions.ColorExtensions.resolveColor
import com.velmerel.managers.FontsManager
import com.velmerel.model.Alignment
import com.velmerel.model.Theme
import com.velmerel.utils.customviews.TextViewStroke


/** Shows and hides the views of the View screens, and styles a quote preview after a theme. */
object ViewUtils {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        // GONE also removes the view's space from the layout.
        view.visibility = View.GONE
    }

    fun hideAll(vararg views: View) = views.forEach(::hide)
    fun setBackgroundColor(view: View, color: Int) = view.setBackgroundColor(color)

    /** An animated background of the drawable named [name] (a still placeholder frame when there is none). */
    fun setAnimationBackground(imageView: ImageView, name: String?) {
        // getIdentifier gives 0 when no drawable has this name. A drawable that is not an
        // AnimationDrawable also falls back to the one-frame dark grey placeholder, shown for 1000
        // ms.
        val res = imageView.resources.getIdentifier(name.orEmpty(), "drawable", imageView.context.packageName)
        imageView.background = (if (res != 0) imageView.context.getDrawable(res) as? AnimationDrawable else null)
            ?: AnimationDrawable().apply { addFrame(ColorDrawable(Color.DKGRAY), 1000) }
    }

    /** The theme's text colour, font, size, alignment and shadow, and on a TextViewStroke its stroke. */
    fun applyTextStyle(textView: TextView, theme: Theme) {
        textView.setTextColor(resolveColor(theme.colorValue, textView.context))
        textView.typeface = FontsManager().typeface(theme.font)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.textSize)
        // Left gives START, right gives END, and anything else is centred; every case is also
        // centred vertically.
        textView.gravity = when (theme.alignment) {
            Alignment.left -> Gravity.START
            Alignment.right -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        } or Gravity.CENTER_VERTICAL
        // A missing or unparseable shadow colour gives radius 0 and transparent, so no shadow is
        // drawn. A valid colour gets radius 6 and an offset of 2 by 2.
        val shadow = theme.textShadow?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        textView.setShadowLayer(if (shadow != null) 6f else 0f, 2f, 2f, shadow ?: Color.TRANSPARENT)
        (textView as? TextViewStroke)?.setTextColorAndStroke(theme)
    }

    fun setQuote(textView: TextView, theme: Theme, quote: CharSequence) {
        textView.text = quote
    }

    fun tint(imageView: ImageView, @AttrRes attr: Int) {
        val value = TypedValue()
        imageView.context.theme.resolveAttribute(attr, value, true)
        // With references resolved, a colour resource is read by its id. A literal colour has no
        // id, so its value is used directly.
        val color = if (value.resourceId != 0) imageView.context.getColor(value.resourceId) else value.data
        ImageViewCompat.setImageTintList(imageView, android.content.res.ColorStateList.valueOf(color))
    }
}
