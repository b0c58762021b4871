/*
 * Shows a bottom sheet that introduces collections, built by a ComposeView that hosts
 * ActionBottomSheet. Every action logs an analytics event tagged with the add-to-collection type.
 * Only the primary button also posts an empty fragment result under
 * "ADD_TO_COLLECTION_BOTTOM_SHEET" for a listener to react to. The primary, secondary and dismiss
 * actions close the sheet, while the tertiary click only logs. Instances are made through
 * create().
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
import com.velmerel.R.string as StringIds
import sheets.ActionBottomSheet
import sheets.SheetIcons

class AddToCollectionBottomSheetFragment() : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // The primary, secondary and dismiss lambdas are wrapped in remember keyed on this
            // fragment, so the same instances are reused across recompositions. The tertiary
            // lambda is not remembered and is rebuilt on each composition.
            ActionBottomSheet(
                icon = SheetIcons.collection(),
                titleText = stringResource(StringIds.collections_coachmark_title),
                descriptionText = stringResource(StringIds.collections_coachmark_description),
                primaryButton = Pair(
                    stringResource(StringIds.collections_coachmark_action),
                    remember(this@AddToCollectionBottomSheetFragment) {
                        {
                            AnalyticsManager.logEvent(
                                AnalyticsManager.Events.primaryClicked(),
                                mapOf("type" to AnalyticsManager.Events.addToCollectionType())
                            )
                            // The bundle is empty, so the request key alone signals the primary
                            // choice. It is posted before super.dismiss() runs.
                            this@AddToCollectionBottomSheetFragment.setFragmentResult(
                                "ADD_TO_COLLECTION_BOTTOM_SHEET",
                                bundleOf(),
                            )
                            // Inside the lambda, super refers to the fragment's parent class, so
                            // this calls BottomSheetDialogFragment.dismiss directly.
                            super.dismiss()
                        }
                    },
                ),
                secondaryButton = Pair(
                    stringResource(StringIds.collections_coachmark_cancel),
                    remember(this@AddToCollectionBottomSheetFragment) {
                        {
                            AnalyticsManager.logEvent(
                                AnalyticsManager.Events.secondaryClicked(),
                                mapOf("type" to AnalyticsManager.Events.addToCollectionType())
                            )
                            // The secondary button posts no result, so a result listener sees
                            // nothing for this choice, only the analytics event.
                            super.dismiss()
                        }
                    },
                ),
                onTertiaryClick = {
                    AnalyticsManager.logEvent(AnalyticsManager.Events.tertiaryClicked(), mapOf("type" to AnalyticsManager.Events.addToCollectionType()))
                },
                onDismiss = remember(this@AddToCollectionBottomSheetFragment) {
                    {
                        // Logs the dismissed event and closes the sheet without posting a result.
                        AnalyticsManager.logEvent(AnalyticsManager.Events.dismissed(), mapOf("type" to AnalyticsManager.Events.addToCollectionType()))
                        super.dismiss()
                    }
                },
            )
        }
    }

    companion object {
        /**
         * Takes no arguments and sets no arguments bundle, so every sheet it creates looks the
         * same.
         */
        fun create(): AddToCollectionBottomSheetFragment =
            AddToCollectionBottomSheetFragment()
    }
}
