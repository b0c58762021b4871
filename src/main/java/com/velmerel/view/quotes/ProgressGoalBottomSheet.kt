/*
 * Shows a bottom sheet with a progress goal message and one Compose button. The view is inflated
 * through a binding in onCreateView, filled in onViewCreated and released in onDestroy. Tapping
 * the button runs the dismiss hook and closes the sheet, while cancelling it, for example by back
 * press or an outside touch, runs the cancel hook and logs an analytics event.
 */
package com.velmerel.view.quotes

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import buttons.ProgressGoalButton
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.R
import com.velmerel.managers.AnalyticsManager
import databinding.SheetProgressGoalBinding

class ProgressGoalBottomSheet : BottomSheetDialogFragment() {

    private var binding: SheetProgressGoalBinding? = null

    /**
     * Optional hooks for resume, button dismissal and cancel; each call uses ?.invoke, so a null
     * hook is skipped.
     */
    private var resumeCallback: (() -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroy has cleared
     * binding.
     */
    private val requireBinding get() = binding!!

    /**
     * Runs only on cancel, not on the button's dismiss() call, so the button path logs nothing.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelCallback?.invoke()
        super.onCancel(dialog)

        AnalyticsManager.logEvent(
            AnalyticsManager.Events.goalSheetEvent(),
            mapOf(
                "Origin" to AnalyticsManager.Events.goalSheetOrigin(),
                "type" to AnalyticsManager.Events.goalSheetType()
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SheetProgressGoalBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // context is null once detached, which would set the text to null; 20 is only a format
        // argument.
        requireBinding.goalText.text = context?.getString(R.string.progress_goal_message,20)

            requireBinding.buttonContainer.setContent {
            ProgressGoalButton(
                text = stringResource(R.string.progress_goal_button),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    dismissCallback?.invoke()
                    dismiss()
                }
            )
        }

    }

    /**
     * Fires on every resume, for example again after returning from the background.
     */
    override fun onResume() {
        super.onResume()
        resumeCallback?.invoke()
    }

    override fun onDestroy() {
        binding = null
        resumeCallback = null
        dismissCallback = null
        cancelCallback = null
        super.onDestroy()
    }
}
