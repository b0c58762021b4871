/*
 * Shows an upsell bottom sheet whose whole content is a Compose BottomSheet, and reports what the
 * user does both to analytics and to the host. Appearing logs the viewed event and the dismiss
 * path logs the not-now event. Every event carries the same type parameter. The upgrade button
 * logs its event and posts an empty fragment result under the key TIRED_OF_ADS_BOTTOM_SHEET before
 * closing the sheet, so the host learns of an upgrade only from that key.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.AnalyticsManager
import com.velmerel.R
import ui.BottomSheet
import ui.UpsellSheetIcons

class TiredOfAdsBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): TiredOfAdsBottomSheetFragment {
            return TiredOfAdsBottomSheetFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is not attached, so the view can only be built
        // inside the normal view lifecycle.
        return ComposeView(requireContext()).apply {
            setContent {
                BottomSheet(
                    icon = UpsellSheetIcons.tiredOfAdsIcon(),
                    title = stringResource(R.string.tired_of_ads_title),
                    description = stringResource(R.string.tired_of_ads_description),
                    button = Pair(
                        stringResource(id = R.string.tired_of_ads_button),
                        {
                            AnalyticsManager.logEvent(
                                AnalyticsManager.TiredOfAds.upgrade, mapOf(
                                    "type" to AnalyticsManager.TiredOfAds.type
                                )
                            )

                            // The bundle is empty, so the host can read nothing from it beyond the
                            // key; the result is posted before dismiss so it is sent while the
                            // fragment is still showing.
                            setFragmentResult(
                                "TIRED_OF_ADS_BOTTOM_SHEET",
                                bundleOf()
                            )
                            dismiss()
                        }
                    ),
                    onImpression = {
                        AnalyticsManager.logEvent(
                            AnalyticsManager.TiredOfAds.viewed,
                            mapOf("type" to AnalyticsManager.TiredOfAds.type),
                        )
                    },
                    onDismiss = {
                        AnalyticsManager.logEvent(
                            AnalyticsManager.TiredOfAds.notNow,
                            mapOf("type" to AnalyticsManager.TiredOfAds.type)
                        )
                        dismiss()
                    }
                )
            }
        }
    }
}
