/*
 * Shows the wallpaper bottom sheet, where closing finishes the activity and each chosen wallpaper
 * type is handled by WallpaperOptionHandler.
 */
package com.velmerel.view.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import components.WallpaperBottomSheet

class WallpaperScreenContent(
    private val activity: ShareFlowActivity,
    private val category: String,
    private val quote: UserQuote,
    private val origin: String?,
    private val theme: Theme
) {
    @Composable
    fun Content() {
        val context = LocalContext.current

        // This scope is kept across recompositions and cancelled when the content leaves
        // composition, which ends any wallpaper render launched through it.
        val coroutineScope = rememberCoroutineScope()
        WallpaperBottomSheet(
            CloseAction(activity),
            WallpaperOptionHandler(
                origin,
                quote,
                theme,
                category,
                context,
                activity,
                coroutineScope
            )
        )
    }
}
