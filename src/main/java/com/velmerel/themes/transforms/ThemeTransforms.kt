/*
 * Glide transformations that centre-crop a theme's background to the target size. Identity is the
 * class plus the theme id: it feeds the disk cache key, equals and hashCode, which Glide needs to
 * agree for its caches. As a result, ThumbnailTransform results are cached apart from full ones,
 * and a theme with the same id but other fields reuses cached bitmaps.
 */
package com.velmerel.themes.transforms

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.velmerel.model.Theme
import java.security.MessageDigest

/** Fills the target with the theme's background image, cropped about its centre. */
open class ThemeBackgroundTransform(private val theme: Theme) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${javaClass.name}:${theme.id}".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other?.javaClass == javaClass && (other as ThemeBackgroundTransform).theme.id == theme.id

    override fun hashCode(): Int = javaClass.name.hashCode() * 31 + theme.id.hashCode()
}

/** The same crop for a theme's small preview. */
class ThumbnailTransform(theme: Theme) : ThemeBackgroundTransform(theme)
