/*
 * Selected carries the picked mood and Closed a dismissal. Serializable lets either travel in a
 * Bundle.
 */
package com.velmerel.view.quotes

import com.velmerel.model.MoodItem
import java.io.Serializable

/** What the mood picker reports under "mood_picker"/"result". */
sealed class MoodPickerResult : Serializable {
    data class Selected(val mood: MoodItem) : MoodPickerResult()

    data object Closed : MoodPickerResult()
}
