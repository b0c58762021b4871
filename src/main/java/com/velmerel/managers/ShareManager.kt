/*
 * Shares quotes in two ways. The first copies the text to the clipboard, logs an analytics event
 * and shows a toast. The second writes a screenshot bitmap to a PNG in the cache and passes it to
 * ShareActions.shareMedia, with a UserQuote built from the request text.
 */
package com.velmerel.managers

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.velmerel.R
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import java.io.File
import media.ShareMedia

/** Shares quotes as text, and screenshots of quotes. */
object ShareManager {
    /** Copies the quote's text to the clipboard, ready to paste anywhere. */
    fun share(ctx: Context, quote: UserQuote, origin: String) {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("quote", quote.toShareFormat()))
        AnalyticsManager.logEvent("Copy Text", "Quote Id" to quote.id, "Origin" to origin)
        Toast.makeText(ctx, R.string.text_copied, Toast.LENGTH_SHORT).show()
    }

    /** Shares a screenshot of a quote with its text: to the app named in the request when it matches a share target, else through the chooser. */
    fun share(activity: Activity, request: ShareRequest) {
        // Writes a new timestamped PNG under cache/share for each share. Quality 100 has no effect
        // here, since PNG compression is lossless.
        val file = File(File(activity.cacheDir, "share").apply { mkdirs() }, "screenshot_${System.currentTimeMillis()}.png")
        file.outputStream().use { request.image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The cast throws ClassCastException when the activity is not an AppCompatActivity.
        // request.app is matched against the analytics share types.
        ShareActions.shareMedia(activity as AppCompatActivity, request.app, UserQuote(request.text), request.theme, ShareMedia(file, "image/png"))
    }
}

/** A screenshot to share: the target app's name, the image, the quote's text and its theme. */
data class ShareRequest(val app: String, val image: Bitmap, val text: String, val theme: Theme)
