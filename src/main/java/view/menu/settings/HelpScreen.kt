/*
 * Shows the help page in a full-screen WebView under a top bar whose back button calls the
 * caller's callback. The page address is read from RemoteConfig. The AndroidView factory builds
 * the WebView, and link clicks go through a remembered HelpWebViewClient.
 */
package view.menu.settings

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import com.velmerel.R.string as ResourceIds
import app.tables.NavigationButton as BackButton
import app.tables.TopBar
import app.theme.AppTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun HelpScreen(onBackClicked: () -> Unit) {
    val bg = AppTheme.colorScheme.background
    val helpUrl = app.config.RemoteConfig.getString(app.config.RemoteConfigKey.SettingsGeneralHelpLink, "https://helpdesk.example/en")
    // Remembered so that every recomposition reuses one client instead of building a new one each
    // pass.
    val client = remember { HelpWebViewClient() }

    // AndroidView runs its factory only when the view is first created, and there is no update
    // block. A later change to helpUrl therefore does not reload the page.
    Scaffold(
        topBar = {
            TopBar(stringResource(ResourceIds.helpScreenTitle),{ BackButton { onBackClicked.invokeBack() }})
        },
        containerColor = bg
    ) { pad ->
        AndroidView(
            factory = { ctx ->
                createWebView(ctx, helpUrl, client)
            },
            modifier = Modifier
                .padding(pad)
                .fillMaxWidth()
        )
    }
}
private fun Function0<Unit>.invokeBack() = invoke()

// Full-size WebView with JavaScript and DOM storage, loading the given URL
private fun createWebView(context: Context, url: String, client: HelpWebViewClient): WebView {
    val view = WebView(context)
    view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    view.settings.javaScriptEnabled = true
    view.settings.domStorageEnabled = true
    view.webViewClient = client
    view.loadUrl(url)
    return view
}
