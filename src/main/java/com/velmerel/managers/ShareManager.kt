package com.velmerel.managers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.velmerel.R
import com.velmerel.model.UserQuote

/** Shares quotes as text. */
object ShareManager {
    /** Copies the quote's text to the clipboard, ready to paste anywhere. */
    fun share(ctx: Context, quote: UserQuote, origin: String) {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("quote", quote.toShareFormat()))
        AnalyticsManager.logEvent("Copy Text", "Quote Id" to quote.id, "Origin" to origin)
        Toast.makeText(ctx, R.string.text_copied, Toast.LENGTH_SHORT).show()
    }
}
