/*
 * Declares every destination of the share flow's navigation graph. The class is a Function1 over
 * NavGraphBuilder, so an instance can be passed where NavHost expects its builder lambda, and
 * invoke just forwards to buildNavGraph. Each route renders one screen from the constructor's
 * theme, activity, text, quote and author. Only some screens also receive navController to move
 * between routes.
 */
package com.velmerel.view.share

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote

internal class ShareFlowNavGraph(
    private val theme: Theme,
    private val activity: ShareFlowActivity,
    private val text: String,
    private val navController: NavHostController,
    private val quote: UserQuote,
    private val author: String?
) : Function1<NavGraphBuilder, Unit> {

    /**
     * NavHost calls this while it builds the graph, so the routes are registered here and not in
     * the constructor.
     */
    override fun invoke(builder: NavGraphBuilder) {
        return buildNavGraph(builder)
    }

    fun buildNavGraph(navHost: NavGraphBuilder) {
        // This is the start route. ShareNavContent takes the shared text under the name origin,
        // together with the controller.
        navHost.composable("share") {
            ShareNavContent(
                theme = theme,
                activity = activity,
                origin = text,
                navController = navController
            ).Content()
        }
        navHost.composable("share/add-to-collection") {
            ShareFlowCollectionComposable(
                activity = activity,
                quote = quote,
                author = author,
                text = text
            )
        }
        // The {type} placeholder here is configured with ShareFlowNavArgsConfigurer, while
        // share/resource/{type} below uses NavArgsConfig instead.
        navHost.composable(
            "share/save-resource/{type}",
            listOf(
                navArgument(
                    "type",
                    ShareFlowNavArgsConfigurer
                )
            )
        ) {
            ShareFlowSaveImageComposable(navController)
        }
        navHost.composable("share/play-quote") {
            ShareFlowPlayQuoteScreen(
                quote = quote,
                text = text,
                activity = activity
            )
        }
        navHost.composable("share/copy-text") {
            ShareFlowCopyTextScreen(
                quote = quote,
                text = text,
                activity = activity
            )
        }
        navHost.composable("share/about") {
            ShareFlowAboutScreen(
                quote = quote,
                activity = activity,
                text = text
            )
        }
        navHost.composable("share/watermark") {
            ShareFlowWatermarkScreen(
                navController = navController,
                activity = activity,
                text = text
            )
        }
        // {action} appears only in the route string and has no navArgument list, so Navigation
        // handles it with its default argument type.
        navHost.composable("share/report-dislike/{action}") {
            ShareFlowReportDislikeScreen(
                quote = quote,
                theme = theme,
                authorParam = author,
                text = text,
                activity = activity
            )
        }
        navHost.composable("share/wallpaper") {
            WallpaperScreenContent(
                activity,
                author,
                quote,
                text,
                theme
            )
        }
        navHost.composable(
            "share/resource/{type}",
            listOf(
                navArgument(
                    "type",
                    NavArgsConfig
                )
            )
        ) {
            // shareFlowPopupComposable returns a function, which is invoked at once with this
            // destination's receiver scope and its back stack entry; that entry carries the type
            // argument.
            shareFlowPopupComposable(
                activity = activity,
                theme = theme,
                quote = quote
            )(this, it)
        }
        // This screen receives only the activity, unlike the other routes.
        navHost.composable("share/premium/congratulations") {
            ShareFlowEmptyStateComposable(activity)
        }
    }

}
