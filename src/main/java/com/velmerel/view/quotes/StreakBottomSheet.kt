/*
 * Shows streak content in a bottom sheet that fills the screen and opens fully expanded, then
 * reports how it was closed back to the parent. newInstance stores the animation flag in the
 * arguments. The content callbacks set the toast or share flag before closing. Both the cancel
 * path and dismiss send the same three-flag bundle under "streak_bottom_sheet_action".
 */
package com.velmerel.view.quotes

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.AnalyticsManager
import sheets.StreakBottomSheetContent
import com.google.android.material.R.id as BottomSheetIds

class StreakBottomSheet : BottomSheetDialogFragment() {

    /**
     * Reread from the arguments on each access, so the sheet must be created with newInstance;
     * without arguments, requireArguments throws.
     */
    private val showAnimation: Boolean get() = requireArguments().getBoolean("show_animation")

    /**
     * Stays false when the sheet is dragged away; only the close callback changes it.
     */
    private var showToast: Boolean = false
    private var share: Boolean = false

    companion object {
        fun newInstance(showAnimation: Boolean): StreakBottomSheet =
            StreakBottomSheet().apply {
                arguments = bundleOf("show_animation" to showAnimation)
            }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // If the Material container isn't found, the sheet keeps its default state instead of
        // being forced open.
        val bottomSheet = dialog?.findViewById<View>(BottomSheetIds.design_bottom_sheet)
        bottomSheet?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        AnalyticsManager.logEvent(
            eventName = "Bottom Sheet - Closed",
            params = mapOf("type" to "Drag to close")
        )
        setFragmentResult(
            requestKey = "streak_bottom_sheet_action",
            result = bundleOf(
                "show_animation" to showAnimation,
                "show_toast" to showToast,
                "share" to share
            )
        )
        // Calls the superclass dismiss directly, so the overridden dismiss doesn't send the result
        // a second time.
        super.dismiss()
    }

    override fun dismiss() {
        // Button closes reach here after setting their flag, so a share tap sends share=true and
        // show_toast=false.
        setFragmentResult(
            requestKey = "streak_bottom_sheet_action",
            result = bundleOf(
                "show_animation" to showAnimation,
                "show_toast" to showToast,
                "share" to share
            )
        )
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            StreakBottomSheetContent(
                onCloseClick = {
                    AnalyticsManager.logEvent(
                        eventName = "Bottom Sheet - Closed",
                        params = mapOf("type" to "Tap CTA to close")
                    )
                    showToast = it
                    dismiss()
                },
                onShareClick = {
                    AnalyticsManager.logEvent(
                        eventName = "Bottom Sheet - Closed",
                        params = mapOf("type" to "Tap CTA to close")
                    )
                    share = true
                    dismiss()
                }
            )
        }
    }
}
