package com.velmerel.managers

import util.PreferenceStore

/** The feed's categories. */
object CategoryManager {
    /** The id of the category the feed shows now. */
    fun currentCategory(): String =
        PreferenceStore.sharedPreferences(ServiceLocator.context).getString("pref_selected_categorycom.hrd.lk", null) ?: "general"
}
