package utils

import android.content.Context

/** The address of an image packed in the app's assets, as image loaders read it. */
fun assetUri(context: Context, name: String): String = "file:///android_asset/$name"
