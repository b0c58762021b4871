/*
 * Maps a tapped share-popup option to a route in ShareFlowActivity's NavHost, after first logging
 * an analytics event with the option's analyticsName and the origin. Save and social options carry
 * analyticsName in the route's {type} segment, while Report and Dislike carry option.name instead.
 */
package com.velmerel.view.share

import androidx.navigation.NavHostController
import com.velmerel.managers.AnalyticsManager
import com.velmerel.model.ShareOption
import com.velmerel.model.analyticsName
import utils.AnalyticsParams

class ShareOptionHandler(
    private val origin: String?,
    private val navController: NavHostController
) : (ShareOption) -> Unit {
    override fun invoke(option: ShareOption) {
        AnalyticsManager.logEvent(
            "Share Popup - Button Tapped",
            AnalyticsParams.from(mapOf("type" to option.analyticsName, "Origin" to origin))
        )
        // Each route string built below must equal a pattern registered in ShareFlowActivity's
        // NavHost.
        when (option) {
            ShareOption.AddCollection -> {
                navController.navigate("share/add-to-collection")
            }

            // Example: SaveVideo navigates to "share/save-resource/" followed by its
            // analyticsName, and that route passes the name to the popup composable as its type.
            ShareOption.SaveImage, ShareOption.SaveVideo -> {
                navController.navigate("share/save-resource/" + option.analyticsName)
            }

            ShareOption.Sound -> {
                navController.navigate("share/play-quote")
            }

            ShareOption.Background -> {
                navController.navigate("share/wallpaper")
            }

            ShareOption.CopyText -> {
                navController.navigate("share/copy-text")
            }

            ShareOption.About -> {
                navController.navigate("share/about")
            }

            ShareOption.Watermark -> {
                navController.navigate("share/watermark")
            }

            // This uses option.name, not analyticsName: the route's "action" argument is read as a
            // ShareAction by that name.
            ShareOption.Report, ShareOption.Dislike -> {
                navController.navigate("share/report-dislike/" + option.name)
            }

            // All social targets share one route and differ only in the analyticsName they carry
            // as {type}.
            ShareOption.Whatsapp,
            ShareOption.InstagramStories,
            ShareOption.Instagram,
            ShareOption.FacebookStories,
            ShareOption.Facebook,
            ShareOption.FacebookReels,
            ShareOption.Twitter,
            ShareOption.Tiktok,
            ShareOption.More -> {
                navController.navigate("share/resource/" + option.analyticsName)
            }
        }
    }
}
