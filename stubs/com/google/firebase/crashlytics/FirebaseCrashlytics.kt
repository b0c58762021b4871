// Stand-in for Firebase Crashlytics (crash reporting): writes recorded exceptions to the Android log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    /**
     * Crashlytics would report this as a non-fatal event; nothing is reported here.
     */
    fun recordException(throwable: Throwable) {
        Log.e("Crashlytics", "recorded", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
