/*
 * Embeds an Android WebView in Compose that fills the space left after the given padding. It loads
 * the address stored in a string resource, with JavaScript enabled.
 */
package view.menu.settings

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.velmerel.R

object WebViewComposable {
    @Composable
    fun Content(paddingValues: PaddingValues) {
        AndroidView(
                factory = { ctx -> createWebView(ctx) },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            )
    }

    private fun createWebView(ctx: Context): WebView {
        val webView = WebView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            settings.javaScriptEnabled = true
            loadUrl(context.getString(R.string.vote_url))
        }
        return webView
    }
}
