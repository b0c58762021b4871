/*
 * Keeps only the last path segment under themes/, e.g. "a/b/c.png" gives "themes/c.png", and null
 * gives "themes/".
 */
package com.velmerel.managers

/** Where downloaded theme assets are kept, relative to the app's files directory. */
object ThemeAssetStorage {
    fun getLocalPath(value: String?): String = "themes/" + (value ?: "").substringAfterLast('/')
}
