/*
 * A background's location, either a local file or a remote URL. toString gives the bare path or
 * URL, so interpolating one yields its location.
 */
package com.velmerel.themes

import java.io.File

/** Where a theme's background image is: a file on the device, or an address on the theme-asset server. */
sealed class BackgroundResource {
    data class BackgroundFile(val file: File) : BackgroundResource() {
        override fun toString(): String = file.path
    }

    data class Remote(val url: String) : BackgroundResource() {
        override fun toString(): String = url
    }
}
