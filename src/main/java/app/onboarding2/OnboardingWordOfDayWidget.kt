/*
 * Shows an onboarding step that offers to pin the word-of-day widget, then calls onContinue once
 * the widget is pinned, when the user skips, or when the user returns without pinning. Tapping
 * install sends a pin request and sets a requesting flag. While that flag is true, a
 * WidgetPinnedReceiver is registered on the activity. The receiver and a resume observer share the
 * installed and requesting flags. When a pin succeeds, updateWidgets records unknown widget ids
 * and refreshes the provider.
 */
package app.onboarding2

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.base.BaseActivity
import app.onboarding.OnboardingCommon
import com.velmerel.R.drawable as Drawables
import app.tables.ScreenHeader
import app.tables.labelPrimaryButton
import app.tables.secondaryButton
import app.tables.trackScreenView
import app.util.PendingFlags
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.view.widget.WordOfDayWidgetProvider

@Composable
fun WordOfDayWidgetScreen(onContinue: () -> Unit) {
    val context = LocalContext.current
    // Walk the context wrapper chain up to the hosting activity
    val activity = run {
        var current: Context = context
        while (current is ContextWrapper) {
            if (current is BaseActivity) return@run current
            current = current.baseContext
        }
        // Reached only if the wrapper chain ends without a BaseActivity, so this screen fails
        // unless it is hosted in one.
        throw IllegalStateException("No activity found")
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so that the flags survive recomposition and the receiver and the observer read
    // and write the same state objects.
    val appWidgetManager = remember { AppWidgetManager.getInstance(context) }
    val isPinSupported = remember { appWidgetManager.isRequestPinAppWidgetSupported }
    val isRequestingPin = remember { mutableStateOf(false) }
    val isWidgetInstalled = remember { mutableStateOf(false) }

    // Handle widget pinned receiver
    DisposableEffect(isRequestingPin.value, activity) {
        val receiver = if (isRequestingPin.value) {
            WidgetPinnedReceiver(
                installed = isWidgetInstalled,
                requesting = isRequestingPin,
                onContinue = onContinue,
                appWidgetManager = appWidgetManager,
                appContext = context
            ).also { rcv ->
                val filter = IntentFilter("com.velmerel.action.WIDGET_PINNED_WOD_ONB")
                // From API 33 the export flag must be given; RECEIVER_NOT_EXPORTED limits delivery
                // to broadcasts from this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.registerReceiver(
                        rcv,
                        filter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    activity.registerReceiver(rcv, filter)
                }
            }
        } else null
        // This also runs when the screen leaves composition; receiver is null when no request was
        // pending.
        onDispose {
            if (receiver != null) {
                try {
                    activity.unregisterReceiver(receiver)
                }
                catch (e: IllegalArgumentException) {
                    // Receiver was not registered, no need to unregister
                }
            }
        }
    }

    // Handle resume observer to clear requesting state
    DisposableEffect(lifecycleOwner, onContinue) {
        // Handles a return from the system pin dialog with no pinned broadcast. After 400 ms it
        // checks installed again, so a broadcast that arrives in that window wins, and otherwise
        // it clears the request and continues.
        val obs = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (isRequestingPin.value && !isWidgetInstalled.value) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!isWidgetInstalled.value) {
                            isRequestingPin.value = false
                            onContinue()
                        }
                    }, 400)
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(obs)
        // Removing the observer stops later resumes from calling an onContinue captured by an
        // older composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(obs)
        }
    }

    trackScreenView("Onboarding Word of Day Widget Screen - Viewed")

    Box(
        modifier = Modifier
            .fillMaxSize()

    ) {
        Column(
            modifier = OnboardingCommon.contentPadding,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = OnboardingCommon.verticalAlignment
        ) {
            ScreenHeader(
                title = "Get the word of the day on your home screen",
                subtitle = ""
            )

            // The weighted spacer pushes the image and buttons to the bottom and keeps the header
            // at the top.
            Spacer(modifier = Modifier.weight(1f))

            Image(
                painter = painterResource(id = Drawables.wordOfDayWidgetPreview),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(Modifier.height(24.dp))

            labelPrimaryButton(
                text = "Install widget",
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    AnalyticsManager.logEvent(
                        "Onboarding Word of Day Widget Screen - Install Button Tapped"
                    )

                    if (isPinSupported) {
                        // This action must match the receiver's filter and its onReceive check;
                        // setPackage keeps the broadcast inside this app.
                        val intent = Intent("com.velmerel.action.WIDGET_PINNED_WOD_ONB").apply {
                            setPackage(context.packageName)
                        }
                        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated taps reuse and
                        // update one PendingIntent.
                        val pendingIntent = PendingIntent.getBroadcast(
                            context, 0, intent, PendingFlags.flags(
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                        val provider = ComponentName(
                            context,
                            WordOfDayWidgetProvider::class.java
                        )
                        // The system sends pendingIntent only once the user confirms the pin.
                        // Setting the flag next triggers the receiver registration above.
                        appWidgetManager.requestPinAppWidget(provider, null, pendingIntent)
                        isRequestingPin.value = true
                    } else {
                        onContinue()
                    }
                }
            )

            secondaryButton(
                text = "Remind me later",
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    AnalyticsManager.logEvent(
                        "Onboarding Word of Day Widget Screen - Dismissed Button Tapped"
                    )
                    onContinue()
                }
            )
        }
    }
}

/**
 * Turns the pin callback into Compose state. Setting installed makes the resume observer's delayed
 * check skip its own onContinue.
 */
class WidgetPinnedReceiver(
    private val installed: androidx.compose.runtime.MutableState<Boolean>,
    private val requesting: androidx.compose.runtime.MutableState<Boolean>,
    private val onContinue: () -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val appContext: Context
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.velmerel.action.WIDGET_PINNED_WOD_ONB") return
        updateWidgets(appWidgetManager, appContext)
        installed.value = true
        // Clearing requesting disposes the effect that registered this receiver, which unregisters
        // it.
        requesting.value = false
        onContinue()
    }
}

/**
 * Records system widget ids unknown to WidgetManager, then asks the provider to redraw them all.
 * For example, ids [5, 7] with only 5 known create and save a widget for 7, then broadcast an
 * update for both.
 */
private fun updateWidgets(appWidgetManager: AppWidgetManager, context: Context) {
    val appWidgetIds = appWidgetManager.getAppWidgetIds(
        ComponentName(context, WordOfDayWidgetProvider::class.java)
    )

    if (appWidgetIds.isEmpty()) return

    // The list is copied into a mutable one so new widgets can be appended before the whole list
    // is saved back.
    val existingWidgets = WidgetManager.getWidgets().toMutableList()
    val orphanedIds = appWidgetIds.filter { id ->
        WidgetManager.findWidget(id) == null
    }

    if (orphanedIds.isNotEmpty()) {
        orphanedIds.forEach { id ->
            val widget = WidgetManager.createWidget(context, appWidgetManager, id)
            existingWidgets.add(widget)
        }
        WidgetManager.saveWidgets(existingWidgets)
    }

    // This explicit broadcast runs the provider's update handling for every placed widget, not
    // only the new ones.
    val intent = Intent(context, WordOfDayWidgetProvider::class.java)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
    context.sendBroadcast(intent)
}
