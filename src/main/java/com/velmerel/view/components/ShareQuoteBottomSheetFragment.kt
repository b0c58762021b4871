/*
 * Shows a bottom sheet that invites the user to share a quote. It carries no arguments or state.
 * Confirming logs a confirm event, posts an empty result under "SHARE_QUOTE_BOTTOM_SHEET" to the
 * parent fragment manager, then closes the sheet. Tapping the image only logs a tap, and
 * dismissing logs and closes without posting any result. All events are tagged with the
 * share-quote source.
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
import com.velmerel.R
import com.velmerel.managers.AnalyticsManager
import sheets.BottomSheet
import sheets.SheetImages

/**
 * The explicit empty constructor leaves nothing to restore, so the framework can rebuild the
 * fragment through it without losing anything.
 */
class ShareQuoteBottomSheetFragment(): BottomSheetDialogFragment() {
    companion object {
        /**
         * Plain factory that needs no parameters.
         */
        fun create(): ShareQuoteBottomSheetFragment {
            return ShareQuoteBottomSheetFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val title = stringResource(id = R.string.share_quote_title)
                val description = stringResource(id = R.string.share_quote_description)
                val action = run {
                    val action = stringResource(id = R.string.share_quote_action)

                    // Logging comes first, then the result, then the close. Because the result is
                    // posted before dismissSheet, the listener hears about the confirmation while
                    // the fragment is still attached.
                    val onClick = {
                        AnalyticsManager.logEvent(AnalyticsManager.Event.confirmEvent(), mapOf(
                            "type" to AnalyticsManager.Event.shareQuoteSource()
                        ))

                        setFragmentResult("SHARE_QUOTE_BOTTOM_SHEET", bundleOf())
                        this@ShareQuoteBottomSheetFragment.dismissSheet()
                    }

                    Pair(action, onClick)
                }

                // Only the action button posts a result. The onDismiss path closes the sheet
                // silently, so a listener cannot tell a dismissal from the sheet never having been
                // shown.
                BottomSheet(
                    image = SheetImages.shareQuoteImage(),
                    title = title,
                    description = description,
                    action = action,
                    onImageClick = {
                        AnalyticsManager.logEvent(AnalyticsManager.Event.tapEvent(), mapOf(
                            "type" to AnalyticsManager.Event.shareQuoteSource()
                        ))
                    },
                    onDismiss = {
                        AnalyticsManager.logEvent(AnalyticsManager.Event.dismissEvent(), mapOf(
                            "type" to AnalyticsManager.Event.shareQuoteSource()
                        ))
                        this@ShareQuoteBottomSheetFragment.dismissSheet()
                    }
                )
            }
        }
    }

    /**
     * The action button and onDismiss both close the sheet through this helper.
     */
    private fun dismissSheet() {
        super.dismiss()
    }
}
