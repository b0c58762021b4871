/*
 * Routes link clicks in the help WebView through FormUrlBuilder and loads the resulting URL in the
 * same view.
 */
package view.menu.settings

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.form.FormUrlBuilder

// Keeps link navigation inside the help WebView, loading the resolved URL
class HelpWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url ?: return super.shouldOverrideUrlLoading(view, request)
        val context = view?.context ?: return super.shouldOverrideUrlLoading(view, request)

        // Returning true marks the link as handled here. A null request or view gets default
        // handling.
        view.loadUrl(FormUrlBuilder.resolveFormUrl(context, url.toString()))
        return true
    }
}
