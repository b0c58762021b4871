package com.velmerel.managers

import android.content.Intent
import androidx.core.os.BundleCompat
import com.velmerel.model.BackgroundTheme
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import extensions.photoUrlsOf
import java.io.File

object BackgroundImageManager {
    /**
     * Finds an image file in the given [theme]
     * @param theme The background theme which contains the image files
     * @param isInEditMode Indicates if the image is the edited version (`true`) or the original (`false`)
     * @return the first image matching the requirements when the theme is a directory, otherwise the theme's file itself
     */
    fun findImageFile(theme: BackgroundTheme?, isInEditMode: Boolean): File {
        // contains() also accepts names that only include this text. With several matches, the
        // first in listFiles() order is used, and that order is unspecified.
        val requestedName = if (isInEditMode) "Edited.jpg" else "Original.jpg"
        var foundFile: File? = null
        // A null theme value makes the File constructor throw.
        val file = File(theme?.value)
        if (file.isDirectory) {
            file.listFiles()?.forEach { candidate ->
                if (foundFile == null && candidate.name.contains(requestedName)) {
                    foundFile = candidate
                }
            }
            // Throws if the directory holds no matching file.
            return foundFile!!
        }
        return file
    }

    /**
     * Returns the Unsplash url contained in the [intent]
     */
    fun getPhotoUrlFromIntent(intent: Intent?): Result<String> {
        // A null intent throws. Missing extras or an empty photo list end as a failure result
        // instead.
        val photo = requireNotNull(intent)
            .extras
            ?.let { BundleCompat.getParcelableArrayList(it, "EXTRA_PHOTOS", UnsplashPhoto::class.java) }
            .orEmpty()
            .firstOrNull()
        // Only the first URL of the first photo is used.
        val url = photo?.photoUrlsOf().orEmpty().firstOrNull()
            ?: return Result.failure(MissingPhotoException())
        return Result.success(url)
    }
}
