package utils

import android.util.Log

object AppLogger {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
