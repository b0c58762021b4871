/*
 * Small helpers for the main SharedPreferences, for date formatting and for failure reporting.
 */
package extensions

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import util.PreferenceStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's main preferences. */
fun Context.appPreferences(): SharedPreferences = PreferenceStore.sharedPreferences(this)

/**
 * Locale.US keeps digits and month names independent of the device locale. A new formatter is made
 * on each call, so no SimpleDateFormat instance is shared between threads.
 */
fun Date.formatAs(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(this)

/** Records a failure with crash reporting and hands the result on. */
fun <T> Result<T>.reportFailure(): Result<T> = onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
