/*
 * Holds an in-memory copy of the muted words, which stays empty until refresh first runs.
 */
package com.velmerel.managers

import com.velmerel.managers.muted.MutedWordsManager

/** The muted words the feed filters by, reloaded from the stored list by [refresh]. */
object MuteWords {
    var words: List<String> = emptyList()
        private set

    fun refresh() {
        words = MutedWordsManager.getMutedContent()
    }
}
