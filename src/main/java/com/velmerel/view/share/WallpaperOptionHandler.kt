/*
 * Handles a wallpaper choice from the bottom sheet: it logs an analytics event, then launches
 * ShareSaveCoroutine in the given scope to render and apply the wallpaper.
 */
package com.velmerel.view.share

import android.content.Context
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.model.AnimatedThemes
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WallpaperOptionHandler(
    private val origin: String?,
    private val quote: UserQuote,
    private val theme: Theme,
    private val category: String,
    private val context: Context,
    private val activity: ShareFlowActivity,
    private val scope: CoroutineScope
) : (String) -> Unit {
    override fun invoke(type: String) {
        // Analytics takes the name and Animated flag from ThemeManager's selected theme, while the
        // render below uses the theme passed in, so the two can differ.
        val selectedTheme = ThemeManager.selectedTheme()
        AnalyticsManager.logEvent(
            "Set as wallpaper",
            mapOf(
                "type" to type,
                "Theme" to selectedTheme.name,
                "Category" to category,
                "Quote" to quote.quote,
                "Quote Id" to quote.id,
                "Animated" to (selectedTheme.backgroundType in AnimatedThemes.animatedBackgroundTypes()),
                "Origin" to origin
            )
        )

        // The scope comes from the composable, so leaving composition cancels a render that has
        // not finished.
        scope.launch {
            ShareSaveCoroutine(context, activity, quote, theme, type).run()
        }
    }
}
