/*
 * Three small quote helpers: reading a quote aloud with a new QuoteReader on every call, opening a
 * web search for a quote's text, and wrapping a page's index, text and ownership into a Quote.
 */
package com.velmerel.managers

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import audio.QuoteReader
import com.velmerel.model.Quote
import com.velmerel.model.UserQuote

/** Reads quotes aloud as they show. */
object ReadAloudManager {
    fun read(context: Context, quote: UserQuote) = QuoteReader().read(quote)
}

/** More about a quote: a web search for it. */
object QuoteInfoManager {
    fun open(context: Context, quote: String) {
        val intent = Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, quote)
        // Starts the search only when some app resolves ACTION_WEB_SEARCH; otherwise it does
        // nothing, so startActivity is never reached without a handler.
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }
}

/** Builds the quote a page draws from its stored text. */
object QuoteManager {
    fun createQuote(index: Int, renderText: String, isOwn: Boolean): Quote = Quote(index, renderText, isOwn)
}
