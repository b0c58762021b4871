/*
 * Prepares popup share images. A ShareRequest bundles a quote, its template, theme and an optional
 * stamp bitmap. PopupQuoteProcessor renders the quote at 1080 by 1920, draws the stamp near the
 * bottom and hands the result to its callback. prefetchStampImage fills the cached stamp; until
 * then getStampImage returns null and images go unstamped.
 */
package com.velmerel.view.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Size
import com.velmerel.R
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import popup.PendingPopup
import sharing.ShareSaveParams
import sharing.ShareSaveWork

/** How a popup share is drawn: for a theme, right to left or not, and whether only subscribers may use it. */
data class QuoteTemplate(val themeName: String, val isRtl: Boolean, val isPremium: Boolean = false)

/**
 * Every template it makes keeps isPremium at its default of false.
 */
class TemplateManager(private val isRtl: Boolean) {
    fun getPopupTemplate(themeName: String): QuoteTemplate = QuoteTemplate(themeName, isRtl)
}

object TemplateManagerFactory {
    fun getTemplateManager(isRtl: Boolean): TemplateManager = TemplateManager(isRtl)
}

/** Where a popup share started. */
enum class ShareOriginEnum { DEFAULT_POPUP, OTHER }

/** The user's plan. */
object Plan {
    fun isPremium(): Boolean = SettingsManager.isPremiumUser()
}

/** The app's stamp drawn under a shared popup. */
object GenerateStamp {
    /**
     * Cached after the first draw and shared process-wide. Each call to draw replaces it.
     */
    private var stamp: Bitmap? = null

    fun getStampImage(): Bitmap? = stamp

    /**
     * The bitmap is the text width plus 8 pixels wide and 56 high, with the text at x 4 and
     * baseline 44. For example, a text measuring 200.6 px gives a 208 by 56 bitmap.
     */
    internal fun draw(context: Context): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 40f }
        val text = context.getString(R.string.app_name)
        return Bitmap.createBitmap(paint.measureText(text).toInt() + 8, 56, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawText(text, 4f, 44f, paint)
            stamp = it
        }
    }
}

/** Draws the stamp once, before the first popup share. */
suspend fun prefetchStampImage() {
    // Drawing runs on Dispatchers.Default. Once a stamp exists, the call does nothing.
    if (GenerateStamp.getStampImage() == null) withContext(Dispatchers.Default) { GenerateStamp.draw(ServiceLocator.context) }
}

/** Everything a popup share is drawn from. */
data class ShareRequest(
    val quote: UserQuote,
    val template: QuoteTemplate,
    val stampImage: Bitmap?,
    val theme: Theme,
    val trigger: ShareOriginEnum,
    val isRtlOrUnset: Boolean,
    val hasPremiumAccess: Boolean,
)

/** The request for a quote with text; null for an empty quote. */
fun buildPopupQuoteRequest(
    context: Context,
    quote: UserQuote,
    quoteTemplate: QuoteTemplate,
    stampImage: Bitmap?,
    theme: Theme,
    trigger: ShareOriginEnum,
    isRtlOrUnset: Boolean,
    hasPremiumAccess: Boolean,
): ShareRequest? = if (quote.toShareFormat().isBlank()) null
else ShareRequest(quote, quoteTemplate, stampImage, theme, trigger, isRtlOrUnset, hasPremiumAccess)

/** Draws the request's quote with its stamp; a subscribers-only template is marked premium for a user without access. */
class PopupQuoteProcessor(
    private val context: Context,
    private val request: ShareRequest,
    private val onResult: (PendingPopup) -> Unit,
) {
    fun prepare() {
        // Any exception while rendering or stamping yields a null bitmap, and onResult is still
        // called.
        val bitmap = runCatching {
            // The stamp is centred and its top sits two stamp heights above the bottom. For
            // example, a 208 by 56 stamp on a 1080 by 1920 image lands at x 436, y 1808.
            ShareSaveWork.renderQuote(context, ShareSaveParams(Size(1080, 1920), request.quote, request.theme, false), null).also { image ->
                request.stampImage?.let { Canvas(image).drawBitmap(it, (image.width - it.width) / 2f, image.height - it.height * 2f, null) }
            }
        }.getOrNull()
        // The popup is marked premium only when the template is subscribers-only and the request
        // has no premium access.
        onResult(PendingPopup(bitmap, request.template.isPremium && !request.hasPremiumAccess))
    }
}
