/*
 * Exposes the premium web view and the sample as composable lambda values; the web view lambda
 * hands its padding unchanged to EarnPremiumWebViewContent.WebView.
 */
package view.menu.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

object EarnPremiumComposables {
    val WebViewComposable: @Composable (PaddingValues) -> Unit = { paddingValues: PaddingValues ->
        EarnPremiumWebViewContent.WebView(paddingValues)
    }

    val SampleComposable: @Composable () -> Unit = {
        EarnPremiumContent.EarnPremiumSample()
    }
}
