/*
 * Composable step of the share flow that chooses between toggling the watermark directly and
 * starting another activity for a result. The setting is read once when the screen enters
 * composition, and the result launcher is registered during composition. A one-shot effect then
 * either writes the toggle and finishes the activity, or launches the intent whose result the
 * launcher callback routes.
 */
package com.velmerel.view.share

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.AppLanguage
import com.velmerel.managers.WatermarkIntents
import util.BooleanText
import util.EventParams
import util.IntentExtras
import util.PermissionHelper
import util.FadeTransitionLauncher

/**
 * When the stored setting allows it, toggles the watermark, logs the change and closes the flow.
 * Otherwise launches the "Remove Watermark" intent; a successful result navigates to the
 * congratulations route, any other result finishes the flow.
 */
internal class WatermarkScreen(
    private val navController: NavHostController,
    private val activity: ShareFlowActivity,
    private val origin: String,
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val context: Context = LocalContext.current
        // Remembered so that recompositions keep the branch chosen on first composition, even if
        // the stored setting changes meanwhile.
        val subscribed: Boolean = remember {
            AppLanguage.readWatermarkSetting()
        }
        // Registered during composition, as rememberLauncherForActivityResult requires, so it
        // already exists when the effect below launches it.
        val picker = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) { res ->
            if (PermissionHelper.isPremiumResult(res)) {
                navController.navigate("share/premium/congratulations")
            } else {
                activity.finish()
            }
        }
        // Keyed on Unit, so this runs once per entry into composition and not on each
        // recomposition.
        LaunchedEffect(
            Unit) {
            if (subscribed) {
                AppLanguage.setWatermarkEnabled(!AppLanguage.isWatermarkEnabled())
                // Hidden is computed from the state read after the toggle: a watermark that was
                // enabled is now disabled, so Hidden is the negation of false, which is true.
                AnalyticsManager.trackEvent(
                    "Share - Watermark Toggle",
                    EventParams.from(
                        mapOf(
                            "Hidden" to BooleanText.format(!AppLanguage.isWatermarkEnabled(), true),
                            "Origin" to origin,
                        )
                    )
                )
                activity.finish()
            } else {
                val step = WatermarkIntents.create(context).putExtra(
                    IntentExtras.EXTRA_TITLE, "Remove Watermark"
                ).putExtra(IntentExtras.EXTRA_SOURCE, "Share")
                FadeTransitionLauncher.launch(picker, context, step)
            }
        }
    }
}
