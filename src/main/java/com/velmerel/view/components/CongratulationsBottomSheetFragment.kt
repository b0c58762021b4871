/*
 * Shows a Compose-built bottom sheet with a congratulations icon, title, description and one
 * button, and logs analytics for it. onCreateView returns a ComposeView whose content resolves
 * three string resources and passes them, with three callbacks, to BottomSheet. The primary and
 * secondary callbacks each log an event tagged with the congratulations type and then dismiss the
 * sheet, while the impression callback only logs.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.AnalyticsManager
import com.velmerel.R
import sheets.BottomSheet
import sheets.BottomSheetIcons

class CongratulationsBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext() throws if the fragment is not attached, but onCreateView runs while it
        // is attached, so the ComposeView gets the host's context.
        return ComposeView(requireContext()).apply {
            setContent {
                val title = stringResource(id = R.string.congratulations_title)
                val description = stringResource(id = R.string.congratulations_description)
                val btnTitle = stringResource(id = R.string.congratulations_button)

                BottomSheet(
                    icon = BottomSheetIcons.congratulations(),
                    title = title,
                    description = description,
                    primaryAction = Pair(btnTitle) {
                        AnalyticsManager.logEvent(AnalyticsManager.Events.primaryEvent(), mapOf("type" to AnalyticsManager.Events.congratulationsType()))
                        // The label names the fragment explicitly, because inside apply the
                        // implicit receiver is the ComposeView.
                        this@CongratulationsBottomSheetFragment.dismiss()
                    },
                    impressionEvent = { AnalyticsManager.logEvent(AnalyticsManager.Events.logOnlyEvent(), mapOf("type" to AnalyticsManager.Events.congratulationsType())) },
                    secondaryEvent = {
                        AnalyticsManager.logEvent(AnalyticsManager.Events.secondaryEvent(), mapOf("type" to AnalyticsManager.Events.congratulationsType()))
                        this@CongratulationsBottomSheetFragment.dismiss()
                    },
                )
            }
        }
    }
}
