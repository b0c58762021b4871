/*
 * Stores muted words as a string set, so duplicates collapse. getMutedContent returns them sorted
 * in String order, empty when none are stored; setMutedContent replaces the whole set.
 */
package com.velmerel.managers.muted

import com.velmerel.managers.ServiceLocator
import util.PreferenceStore

/** The words the user has muted, kept in preferences. */
object MutedWordsManager {
    fun getMutedContent(): List<String> =
        PreferenceStore.sharedPreferences(ServiceLocator.context).getStringSet("pref_muted_words_com.velmerel.lk", null).orEmpty().sorted()

    fun setMutedContent(words: Collection<String>) =
        PreferenceStore.sharedPreferences(ServiceLocator.context).edit().putStringSet("pref_muted_words_com.velmerel.lk", words.toSet()).apply()
}
