/*
 * Hosts an Android WebView inside Compose that fills the available space within the given padding
 * and loads a page whose address comes from a string resource. WebView only places the view
 * through AndroidView, while createWebView builds the view, sizes it to its parent, turns scripts
 * on and starts the load.
 */
package view.menu.settings

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.velmerel.R.string as ResourceIds

object EarnPremiumWebViewContent {
    @Composable
    fun WebView(paddingValues: PaddingValues) {
        val modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)

        // AndroidView calls the factory when the view first enters composition rather than on each
        // recomposition, so the page is created and loaded then.
        AndroidView(
            factory = { context -> createWebView(context) },
            modifier = modifier
        )
    }

    fun createWebView(context: Context): WebView {
        return WebView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Set before loadUrl so scripts are already allowed for the first page load.
            settings.javaScriptEnabled = true
            // this.context is the WebView's own context, the one passed to createWebView, used
            // here to read the URL resource.
            loadUrl(this.context.getString(ResourceIds.earnPremiumUrl))
        }
    }
}
