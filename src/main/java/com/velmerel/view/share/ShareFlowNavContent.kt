/*
 * Shows the share popup for the theme, finishing the activity on close and passing each tapped
 * option to ShareOptionHandler for navigation.
 */
package com.velmerel.view.share

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.velmerel.model.Theme
import components.SharePopup

class ShareNavContent(
    private val theme: Theme,
    private val activity: ShareFlowActivity,
    private val origin: String?,
    private val navController: NavHostController
) {
    @Composable
    fun Content() {
        SharePopup(
            theme,
            PopupCloseAction(activity),
            ShareOptionHandler(origin, navController)
        )
    }
}
