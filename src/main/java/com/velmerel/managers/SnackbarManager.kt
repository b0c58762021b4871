/*
 * Compose snackbar helpers and a link helper. The three SnackbarEvent subclasses differ only in
 * name, each carrying a message that SnackbarManager shows on its host. The remember functions
 * create one host per composition, so it survives recomposition.
 */
package com.velmerel.managers

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

sealed class SnackbarEvent(val message: String) {
    class SnackbarMessage(message: String) : SnackbarEvent(message)
    class Text(message: String) : SnackbarEvent(message)
    class Message(message: String) : SnackbarEvent(message)
}

/** Shows snackbar events on its host. */
class SnackbarManager(val hostState: SnackbarHostState) {
    /**
     * Suspends until the snackbar is dismissed or times out, so it runs in a coroutine, and a
     * second call waits behind the one showing.
     */
    suspend fun show(event: SnackbarEvent) {
        hostState.showSnackbar(event.message)
    }

    suspend fun showMessage(event: SnackbarEvent) = show(event)
}

/** The paywall's snackbar host. */
class HostState(val snackbarHostState: SnackbarHostState)

@Composable
fun rememberHostState(): HostState = remember { HostState(SnackbarHostState()) }

@Composable
fun rememberMessageBarState(): SnackbarManager = remember { SnackbarManager(SnackbarHostState()) }

/** Opens web links in the browser. */
object LinkManager {
    fun openUrl(ctx: android.content.Context, url: String) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as the
        // application.
        ctx.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun open(activity: android.app.Activity, url: String) = openUrl(activity, url)

    /** Opens the system share sheet with [text]. */
    fun share(ctx: android.content.Context, text: String) {
        val send = android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
            .putExtra(android.content.Intent.EXTRA_TEXT, text)
        // The new-task flag goes on the chooser, since that is the intent actually started.
        ctx.startActivity(android.content.Intent.createChooser(send, null).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    fun openLink(activity: android.app.Activity, url: String) = openUrl(activity, url)

    fun subscriptionsIntent(context: android.content.Context) = ScreenHelpers.createStoreIntent(context)
}
