package utils

import android.content.Context
import android.content.SharedPreferences
import util.PreferenceStore

/** The app's preferences. */
fun Context.prefs(): SharedPreferences = PreferenceStore.sharedPreferences(this)
