/*
 * Shows a Compose-built bottom sheet for daily reminders and reports the primary choice to any
 * listener for its fragment result. onCreateView returns a ComposeView that resolves three string
 * resources and passes them, with three callbacks, to BottomSheet. Each callback logs an analytics
 * event tagged with the daily-reminders type. Only the primary callback also posts the
 * DAILY_REMINDERS_BOTTOM_SHEET result before dismissing, so a listener can tell it apart from the
 * secondary callback, which only dismisses.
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
import sheets.BottomSheet
import sheets.BottomSheetIcons

class DailyRemindersBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val title = stringResource(id = R.string.daily_reminders_title)
                val description = stringResource(id = R.string.daily_reminders_description)
                val btnTitle = stringResource(id = R.string.daily_reminders_button)

                BottomSheet(
                    icon = BottomSheetIcons.dailyReminders(),
                    title = title,
                    description = description,
                    primaryAction = Pair(btnTitle) {
                        AnalyticsManager.logEvent(AnalyticsManager.Events.primaryEvent(), mapOf("type" to AnalyticsManager.Events.dailyRemindersType()))
                        // The empty bundle carries no data, so the key alone is the signal. It is
                        // set before dismiss() while the fragment still has a parent
                        // FragmentManager. If no listener is registered yet, FragmentManager keeps
                        // the latest result for this key until one is.
                        setFragmentResult("DAILY_REMINDERS_BOTTOM_SHEET", bundleOf())
                        this@DailyRemindersBottomSheetFragment.dismiss()
                    },
                    impressionEvent = { AnalyticsManager.logEvent(AnalyticsManager.Events.logOnlyEvent(), mapOf("type" to AnalyticsManager.Events.dailyRemindersType())) },
                    secondaryEvent = {
                        AnalyticsManager.logEvent(AnalyticsManager.Events.secondaryEvent(), mapOf("type" to AnalyticsManager.Events.dailyRemindersType()))
                        this@DailyRemindersBottomSheetFragment.dismiss()
                    },
                )
            }
        }
    }

    companion object {
        /**
         * Sets no arguments, so the sheet's content comes only from its string resources.
         */
        fun newInstance() = DailyRemindersBottomSheetFragment()
    }
}
