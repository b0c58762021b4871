/*
 * Keeps theme files in two places: custom-theme images in the folder ImageFileManager gives, and
 * one OkHttp cache of theme downloads made on first use. cleanup prunes a folder down to the files
 * still wanted.
 */
package com.velmerel.managers

import android.content.Context
import okhttp3.Cache
import java.io.File

/** Files of the themes: the custom themes' images and the HTTP cache of theme downloads. */
object ThemeFileStore {
    object CustomThemesDir {
        fun getDir(context: Context): File = ImageFileManager.getImagesDir(context)
    }

    object ThemeHttpCache {
        private var cache: Cache? = null

        /**
         * Synchronized so concurrent first calls make only one 50 MiB cache in
         * cacheDir/themes_http, and every caller shares it; the context of later calls is ignored.
         */
        @Synchronized
        fun get(context: Context): Cache =
            cache ?: Cache(File(context.cacheDir, "themes_http"), 50L * 1024 * 1024).also { cache = it }
    }

    /** Deletes what [dir] holds except the [keep] files and the folders that hold one of them. */
    fun cleanup(dir: File, vararg keep: File) {
        val kept = keep.map { it.absoluteFile }
        // A folder is spared whole if a kept file lies anywhere inside it. A missing dir lists
        // null, so nothing is deleted.
        dir.listFiles()?.filter { entry -> kept.none { it == entry.absoluteFile || it.startsWith(entry.absoluteFile) } }
            ?.forEach { it.deleteRecursively() }
    }
}

