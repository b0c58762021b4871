/*
 * Picks a strategy by background type. Each strategy writes a file under cacheDir/share on the IO
 * dispatcher and wraps it in ShareMedia, or returns the thrown exception as a failed Result. The
 * video strategy copies the theme's video unchanged, without the quote.
 */
package sharing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Size
import android.util.TypedValue
import com.velmerel.R
import com.velmerel.managers.FontsManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Alignment
import com.velmerel.model.BackgroundType
import com.velmerel.model.Stroke
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import extensions.ColorExtensions.resolveColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.ShareMedia
import java.io.File

/** What to render: the quote on its theme at the screen's size, with or without the app's watermark. */
data class ShareSaveParams(val screenSize: Size, val quote: UserQuote, val theme: Theme, val includeWatermark: Boolean)

/** Renders a quote into a file to share. */
fun interface ShareSaveStrategy {
    suspend fun save(ctx: Context, params: ShareSaveParams): Result<ShareMedia>
}

/** The quote drawn on its theme as a PNG, or the theme's video for a video background. */
object ShareSaveWork {
    /**
     * Only video backgrounds take the copy path; every other type, colour included, is rendered as
     * an image.
     */
    fun forBackground(type: BackgroundType): ShareSaveStrategy = if (type == BackgroundType.video) video else image

    private val image = ShareSaveStrategy { ctx, params ->
        withContext(Dispatchers.IO) {
            runCatching {
                val bitmap = renderQuote(ctx, params, backgroundUri(ctx, params.theme))
                val file = shareFile(ctx, "png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                ShareMedia(file, "image/png")
            }
        }
    }

    private val video = ShareSaveStrategy { ctx, params ->
        withContext(Dispatchers.IO) {
            runCatching {
                // error throws inside runCatching, so a theme without a usable video ends as a
                // failed Result rather than a crash.
                val source = backgroundUri(ctx, params.theme) ?: error("The theme's video is not available")
                val file = shareFile(ctx, "mp4")
                ctx.contentResolver.openInputStream(source)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                ShareMedia(file, "video/mp4")
            }
        }
    }

    private fun shareFile(ctx: Context, extension: String) =
        File(File(ctx.cacheDir, "share").apply { mkdirs() }, "quote_${System.currentTimeMillis()}.$extension")

    /**
     * Image and video backgrounds come from ThemeManager.downloadBackground and file backgrounds
     * from their stored path; every other case gives null, and the render then shows only the
     * colour.
     */
    private suspend fun backgroundUri(ctx: Context, theme: Theme): Uri? {
        val background = theme.backgroundTheme ?: return null
        return when (background.type) {
            BackgroundType.image, BackgroundType.video -> ThemeManager.downloadBackground(background)
            BackgroundType.file -> background.value?.let { Uri.fromFile(File(it)) }
            else -> null
        }
    }

    /**
     * The background (image, or the theme's colour), the quote drawn as the theme's text is (ViewUtils.applyTextStyle and
     * TextViewStroke: its colour, font, size and alignment; with a stroke, a white70 fill outlined in its colour), and the
     * app's name at the bottom when the share asks for it and the watermark setting is on.
     */
    internal fun renderQuote(ctx: Context, params: ShareSaveParams, background: Uri?): Bitmap {
        // createBitmap rejects a zero width or height, so both sides are raised to at least 1.
        val width = params.screenSize.width.coerceAtLeast(1)
        val height = params.screenSize.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val color = params.theme.backgroundTheme?.takeIf { it.type == BackgroundType.color }?.value
        // Only a colour background supplies a value here; a null or unparsable string makes
        // parseColor throw, and the canvas falls back to dark grey.
        canvas.drawColor(runCatching { Color.parseColor(color) }.getOrDefault(Color.DKGRAY))
        // A decoded background is stretched over the whole bitmap; a null stream or failed decode
        // leaves the colour showing.
        background?.let { uri -> ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
            ?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), Paint(Paint.FILTER_BITMAP_FLAG)) }
        val theme = params.theme
        val textColor = resolveColor(theme.colorValue, ctx)
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // With a stroke, the first pass fills the glyphs in white70, and the outline pass
            // below then draws them in the theme colour.
            this.color = if (theme.stroke == Stroke.none) textColor else ctx.getColor(R.color.white70)
            typeface = FontsManager().typeface(theme.font)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, theme.textSize, ctx.resources.displayMetrics)
        }
        val alignment = when (theme.alignment) {
            Alignment.left -> Layout.Alignment.ALIGN_NORMAL
            Alignment.right -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_CENTER
        }
        // Text wraps at 80% of the width: for 1080 px that is 864, and the translate below shifts
        // it right by 108.
        val textWidth = (width * 0.8f).toInt().coerceAtLeast(1)
        val layout = StaticLayout.Builder.obtain(params.quote.toShareFormat(), 0, params.quote.toShareFormat().length, paint, textWidth)
            .setAlignment(alignment).build()
        canvas.save()
        // Centres the text vertically: for a 1920 px bitmap and a 400 px layout, the top sits at
        // 760.
        canvas.translate((width - textWidth) / 2f, (height - layout.height) / 2f)
        layout.draw(canvas)
        if (theme.stroke != Stroke.none) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = paint.textSize * theme.stroke.size
            paint.color = textColor
            layout.draw(canvas)
            paint.style = Paint.Style.FILL
        }
        canvas.restore()
        if (params.includeWatermark && SettingsManager.isWatermarkEnabled()) {
            // The watermark reuses the text paint, so it keeps the theme's font and is drawn in
            // the theme's text colour. At 1080 px wide its size is about 38.6 px, with the
            // baseline two text sizes above the bottom.
            paint.textSize = width / 28f
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(ctx.getString(R.string.app_name), width / 2f, height - paint.textSize * 2, paint)
        }
        return bitmap
    }
}
