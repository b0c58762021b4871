/*
 * A composable destination of the share flow. It saves the quote for the action found in the
 * back-stack arguments, shows that action's follow-up toast if there is one, and finishes the
 * hosting ShareFlowActivity. The quote, theme, category and origin come from the constructor, so
 * only the action varies per navigation entry.
 */
package com.velmerel.view.share

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.velmerel.managers.ShareResultToast
import com.velmerel.managers.ShareResult
import com.velmerel.model.ShareAction
import com.velmerel.model.ShareResults
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import usecase.ShareSaver
import util.PermissionHelper

/**
 * Runs the share action from the "action" argument for the quote and theme, shows its follow-up
 * if there is one, then closes the flow.
 */
internal class ReportDislikeScreen(
    private val quote: UserQuote,
    private val theme: Theme,
    private val category: String,
    private val origin: String,
    private val activity: ShareFlowActivity,
) {

    /**
     * invoke lets the instance itself serve as the route content, and each call reads the action
     * afresh from backStackEntry.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Read during composition because a CompositionLocal cannot be read inside the effect's
        // coroutine.
        val context: Context = LocalContext.current
        // If the arguments bundle or the "action" value is missing, this throws
        // IllegalArgumentException during composition, before the effect is registered.
        val action: ShareAction =
            backStackEntry.arguments?.let { PermissionHelper.readBundleValue<ShareAction>(it, "action") } ?: throw IllegalArgumentException(
                "Required value was null."
            )
        // Keyed on Unit, so saving runs once per entry into composition.
        LaunchedEffect(
            Unit) {
            // Saving finishes before the follow-up is resolved, and both use the same action.
            ShareSaver(action).save(quote, theme, category, origin)
            // Uses the context captured during composition.
            val followUp: ShareResult? = ShareResults.resolve(action, context)
            // A null result means the action has no follow-up, and the flow goes straight to
            // finishing.
            if (followUp != null) {
                // Shown before activity.finish() is called.
                ShareResultToast.show(followUp)
            }
            // Reached whether or not a follow-up was shown.
            activity.finish()
        }
    }
}
