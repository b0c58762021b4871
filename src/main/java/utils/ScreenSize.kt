package utils

import android.app.Activity
import android.util.Size

/** The activity's window size in pixels. */
fun Activity.screenSize(): Size = resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }
