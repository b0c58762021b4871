/*
 * Shows a bottom sheet announcing the new navigation, and only to users who are not premium,
 * because show is overridden. The action button and the sheet's own dismissal both log a dismiss
 * event tagged with the new-navigation source, then close the sheet. Tapping the image switches
 * the app to the new navigation through AppLanguage, refreshes SubscriptionManager, and logs a
 * tap, but leaves the sheet open. This sheet posts no fragment result and takes no arguments.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.R
import com.velmerel.managers.AppLanguage
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.SubscriptionManager
import screens.Screen
import sheets.BottomSheet
import sheets.SheetImages

class NewNavigationBottomSheetFragment: BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val title = stringResource(id = R.string.new_navigation_title)
                val description = stringResource(id = R.string.new_navigation_description)
                val action = run {
                    val action = stringResource(id = R.string.new_navigation_action)

                    // The action button is logged as a dismissal, not a confirmation, so in
                    // analytics it counts the same as closing the sheet.
                    val onClick = {
                        AnalyticsManager.logEvent(AnalyticsManager.Event.dismissEvent(), mapOf(
                            "type" to AnalyticsManager.Event.newNavigationSource()
                        ))
                        this@NewNavigationBottomSheetFragment.dismissSheet()
                    }

                    Pair(action, onClick)
                }

                // The image tap does the real switch: it sets Screen.NewNavigation and then
                // refreshes the subscription state, and the sheet stays open afterwards.
                BottomSheet(
                    image = SheetImages.newNavigationImage(),
                    secondaryImage = SheetImages.newNavigationSecondaryImage(),
                    title = title,
                    description = description,
                    action = action,
                    onImageClick = {
                        AppLanguage.setNewNavigation(Screen.NewNavigation)
                        SubscriptionManager.refresh()

                        AnalyticsManager.logEvent(AnalyticsManager.Event.tapEvent(), mapOf(
                            "type" to AnalyticsManager.Event.newNavigationSource()
                        ))
                    },
                    onDismiss = {
                        AnalyticsManager.logEvent(AnalyticsManager.Event.dismissEvent(), mapOf(
                            "type" to AnalyticsManager.Event.newNavigationSource()
                        ))
                        this@NewNavigationBottomSheetFragment.dismissSheet()
                    }
                )
            }
        }
    }

    /**
     * For premium users this call returns without doing anything, so the sheet is never added to
     * the manager and none of its callbacks can run.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (!SubscriptionManager.isPremium) {
            super.show(manager, tag)
        }
    }

    /**
     * Closes the dialog; the action button and onDismiss both end here.
     */
    private fun dismissSheet() {
        super.dismiss()
    }
}
