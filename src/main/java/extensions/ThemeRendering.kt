/*
 * Helpers for drawing theme backgrounds: they turn a ColorValue into an ARGB int, set Glide
 * request defaults, add a hook for when a bitmap is ready, and look up resource ids by name or by
 * theme attribute.
 */
package extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DecodeFormat
import com.velmerel.utils.ColorValue

object ColorExtensions {
    /**
     * A literal ARGB value is returned as it is. A resource id is resolved through the context, so
     * the colour follows that context's configuration, such as night mode.
     */
    @ColorInt
    fun resolveColor(value: ColorValue, context: Context): Int = when (value) {
        is ColorValue.Argb -> value.argb
        is ColorValue.Resource -> context.getColor(value.id)
    }

    /** "#RRGGBB" or "#AARRGGBB" (black when the text is no colour). */
    fun parseColorValue(text: String): ColorValue =
        ColorValue.Argb(runCatching { Color.parseColor(text) }.getOrDefault(Color.BLACK))
}

object GlideExtensions {
    /** Full-quality decoding for theme backgrounds. */
    fun applyDefaults(builder: RequestBuilder<Bitmap>): RequestBuilder<Bitmap> = builder.format(DecodeFormat.PREFER_ARGB_8888)

    /**
     * The returned request manager is tied to the activity's lifecycle, so its loads pause and
     * clear along with it.
     */
    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)

    /** Calls [onResourceReady] with the loaded bitmap, then lets the target show it. */
    fun RequestBuilder<Bitmap>.addListener(onResourceReady: (Bitmap?) -> Unit): RequestBuilder<Bitmap> =
        addListener(object : RequestListener<Bitmap> {
            // A failure is passed on untouched: the callback is not called, and returning false
            // leaves Glide's own failure handling in place, such as an error drawable.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean) = false
            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // resource is never null here, even though the callback accepts a nullable Bitmap.
                onResourceReady(resource)
                // Returning false means the listener has not consumed the result, so Glide still
                // hands the bitmap to its target.
                return false
            }
        })
}

/** Where a video theme's still thumbnail comes from. */
enum class ThumbnailSource { Bundle, Remote }

/** Resource look-ups of the theme background. */
object BackgroundResources {
    /** The raw resource of a Lottie background by its name, 0 when there is none. */
    fun lottieRawResId(context: Context, name: String?): Int =
        name?.let { context.resources.getIdentifier(it, "raw", context.packageName) } ?: 0

    /** The resource a theme attribute points at. */
    fun resolveAttributeResId(context: Context, attr: Int): Int =
        TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.resourceId
}
