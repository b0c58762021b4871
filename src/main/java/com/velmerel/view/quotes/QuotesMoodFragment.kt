/*
 * Shows a mood picker bottom sheet and reports the outcome to the parent through the fragment
 * result API under the key "mood_picker". Picking a mood logs it, waits briefly, then posts
 * MoodPickerResult.Selected and dismisses. Closing logs, posts MoodPickerResult.Closed and
 * dismisses at once. Each resume marks the popup as shown and logs a view event.
 */
package com.velmerel.view.quotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.MoodManager as MoodRepository
import com.velmerel.managers.MoodPopupState
import com.velmerel.model.MoodItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mood.MoodPicker

class QuotesMoodFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): QuotesMoodFragment = QuotesMoodFragment()
    }

    /**
     * The analytics event is logged right away, so it is recorded even if the delayed result below
     * is never sent.
     */
    private fun selectMood(selectedMood: MoodItem) {
        AnalyticsManager.logEvent(
            "Mood Popup - Mood Selected",
            mapOf("Mood" to selectedMood.id,
                "Origin" to "Popup")

        )

        // Scoped to the view lifecycle: if the view is destroyed during the 300 ms delay, the
        // coroutine is cancelled and neither the result nor dismiss() happens.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            setFragmentResult(
                "mood_picker",
                bundleOf(
                    "result" to
                            MoodPickerResult.Selected(selectedMood)
                )
            )
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // remember keeps the first value across recompositions, so defaultMood() is read
                // once per composition and later changes are not picked up.
                val defaultMood = remember {
                    MoodRepository.defaultMood()
                }

                MoodPicker(
                    mood = defaultMood,
                    onClose = {
                        AnalyticsManager.logEvent(
                            "Mood Registered Popup - Close Button Tapped"
                        )

                        setFragmentResult(
                            "mood_picker",
                            bundleOf(
                                "result" to MoodPickerResult.Closed
                            )
                        )

                        dismiss()
                    },
                    onMoodSelected = { selectedMood ->
                        selectMood(selectedMood)
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so returning to the sheet marks it again and
        // logs another view.
        MoodPopupState.markShown()
        AnalyticsManager.logEvent("Mood Popup - Viewed")
    }
}
