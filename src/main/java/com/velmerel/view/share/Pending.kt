/*
 * Lays up to two layers over the share screen, chosen by flags: a progress overlay while loading,
 * and a bottom panel once an Instagram share is ready. Both can show at once, and the panel is
 * drawn after the overlay, so it sits above it.
 */
package com.velmerel.view.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R
import com.velmerel.model.Theme
import components.ProgressOverlay

/** While the quote renders: the loader (video backgrounds); once an Instagram share is ready: share or close. */
@Composable
fun Pending(theme: Theme, loading: Boolean, instagramReady: Boolean, onFinish: () -> Unit, onRetry: () -> Unit) {
    // The overlay gets onFinish, the same callback as the panel's close button.
    if (loading) ProgressOverlay(onFinish = onFinish)
    if (instagramReady) {
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(16.dp)) {
                Text(stringResource(R.string.instagram_ready), color = MaterialTheme.colorScheme.onSurface)
                // Sharing again goes through onRetry, while the close button below goes through
                // onFinish.
                TextButton(onClick = onRetry) { Text(stringResource(R.string.share_on_instagram)) }
                TextButton(onClick = onFinish) { Text(stringResource(R.string.share_close)) }
            }
        }
    }
}
