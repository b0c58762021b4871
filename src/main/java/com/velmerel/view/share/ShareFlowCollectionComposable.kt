/*
 * Builds a navigation destination that sends a quote to the collections screen in picker mode and
 * shows no UI of its own. When it first composes, it logs an analytics event, puts the quote into
 * an intent and starts that intent through the remembered result launcher, using the
 * AppCompatActivity it found. When the collections screen returns, with any result, the share flow
 * activity is finished.
 */
package com.velmerel.view.share

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.model.UserQuote
import com.velmerel.view.menu.more.collections.CollectionsActivity
import extras.PickerExtras
import util.FadeTransitionLauncher

internal fun shareFlowCollectionComposable(
    activity: ShareFlowActivity,
    quote: UserQuote,
    category: String,
    source: String
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val context = LocalContext.current
    // Walks the context chain from the activity up to the hosting AppCompatActivity
    val appCompatActivity: AppCompatActivity = remember(context) {
        var current: Context = activity
        while (current is ContextWrapper) {
            if (current is AppCompatActivity) return@remember current
            current = current.baseContext
        }
        // This line runs when the chain reaches a context that is not a wrapper and no
        // AppCompatActivity was found, so composition fails instead of launching with no host.
        throw IllegalStateException("No activity found")
    }
    val collectionLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
        // The result is ignored, so any return, including a cancel, closes the share flow.
        activity.finish()
    }

    LaunchedEffect(Unit) {
        // The key is Unit, so logging and launching happen once when the destination enters
        // composition and are not repeated on recomposition.
        AnalyticsManager.logEvent(
            "Add To Collection Touched",
            quote,
            fromScreen = category,
            ThemeManager.currentTheme().name,
            eventSource = source
        )
        val intent = Intent(activity, CollectionsActivity::class.java).apply {
            putExtra(PickerExtras.QUOTE, quote)
            putExtra(PickerExtras.FROM, "fromHome")
            putExtra("is_picker", true)
        }
        FadeTransitionLauncher.launch(collectionLauncher, appCompatActivity, intent)
    }
}
