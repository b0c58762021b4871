/*
 * Shows a bottom sheet asking for battery-related consent through ActionBottomSheet inside a
 * ComposeView. The primary button logs, posts an empty result under "BATTERY_BOTTOM_SHEET" and
 * dismisses, and the dismiss action logs and closes. No secondary button is passed. The tertiary
 * click records through BatteryPromptManager and logs, but leaves the sheet open.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.BatteryPromptManager
import com.velmerel.R.string as StringIds
import sheets.ActionBottomSheet
import sheets.SheetIcons

class BatteryBottomSheetFragment() : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            ActionBottomSheet(
                icon = SheetIcons.battery(),
                titleText = stringResource(StringIds.battery_consent_title),
                descriptionText = stringResource(StringIds.battery_consent_description, stringResource(StringIds.app_name)),
                primaryButton = Pair(
                    stringResource(StringIds.battery_consent_button),
                    remember(this@BatteryBottomSheetFragment) {
                        {
                            AnalyticsManager.logEvent(
                                AnalyticsManager.Events.primaryClicked(),
                                mapOf("type" to AnalyticsManager.Events.batteryType())
                            )
                            // The empty bundle carries nothing; the key is the signal, and it is
                            // posted before super.dismiss().
                            this@BatteryBottomSheetFragment.setFragmentResult(
                                "BATTERY_BOTTOM_SHEET",
                                bundleOf()
                            )
                            super.dismiss()
                        }
                    },
                ),
                onTertiaryClick = {
                    BatteryPromptManager.record()
                    AnalyticsManager.logEvent(AnalyticsManager.Events.tertiaryClicked(), mapOf("type" to AnalyticsManager.Events.batteryType()))
                },
                onDismiss = remember(this@BatteryBottomSheetFragment) {
                    {
                        // Unlike the tertiary click, dismissing does not call
                        // BatteryPromptManager.record.
                        AnalyticsManager.logEvent(AnalyticsManager.Events.dismissed(), mapOf("type" to AnalyticsManager.Events.batteryType()))
                        super.dismiss()
                    }
                },
            )
        }
    }

    companion object {
        /**
         * Takes no arguments and sets no arguments bundle.
         */
        fun create(): BatteryBottomSheetFragment =
            BatteryBottomSheetFragment()
    }
}
