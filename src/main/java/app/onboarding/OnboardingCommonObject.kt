/*
 * Exposes the onboarding screens' shared layout values through one object. Each value is offered
 * both as a property and as a function, and both return the same package-level value. It also has
 * a requester that pauses for a fixed time before running a step's continuation, and a lowercase
 * wrapper over DelayedAnimatedVisibility.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay
import app.onboarding.contentPadding as screenPadding
import app.onboarding.itemPadding as screenItemPadding
import app.onboarding.rememberBlockingDelayedSelection as rememberSelection
import app.onboarding.spacing as screenSpacing
import app.onboarding.verticalAlignment as screenAlignment

/** The onboarding screens' layout values, read as properties or called as functions. */
object OnboardingCommon {
    val contentPadding: Modifier get() = screenPadding
    val verticalAlignment: Alignment.Horizontal get() = screenAlignment
    val itemPadding: PaddingValues get() = screenItemPadding
    val spacing: Arrangement.HorizontalOrVertical get() = screenSpacing

    fun contentPadding(): Modifier = screenPadding
    fun verticalAlignment(): Alignment.Horizontal = screenAlignment
    fun itemPadding(): PaddingValues = screenItemPadding
    fun spacing(): Arrangement.HorizontalOrVertical = screenSpacing

    /**
     * Forwards to the package-level function through its import alias.
     */
    @Composable
    fun rememberBlockingDelayedSelection(value: Any?): DelayedSelection = rememberSelection(value)
}

/**
 * This is the same horizontal alignment that OnboardingCommon calls verticalAlignment.
 */
val contentAlignment: Alignment.Horizontal get() = screenAlignment

/** Runs a step's continuation after the permission flow, with a short pause for the system dialog. */
class DelayedPermissionRequester(private val delayMillis: Long) {
    suspend fun <T> executeWithPermission(payload: T, block: (T) -> Unit) {
        // The pause suspends the caller's coroutine before the block runs. Cancelling the
        // coroutine during the pause skips the block.
        delay(delayMillis)
        block(payload)
    }
}

/**
 * The requester is built once per composition and ignores later changes to arg. Any arg that is
 * not a Long, including an Int, falls back to 300 ms.
 */
@Composable
fun rememberDelayedPermissionRequester(arg: Any?): DelayedPermissionRequester =
    remember { DelayedPermissionRequester((arg as? Long) ?: 300L) }

@Composable
fun delayedAnimatedVisibility(delayMillis: Long, modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    DelayedAnimatedVisibility(delay = delayMillis, modifier = modifier, content = content)
