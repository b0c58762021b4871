/*
 * Helpers for the theme editor: decoding a picked picture into a bitmap, checking the permission
 * to read photos, showing and hiding views, launching the Unsplash picker and mapping a vertical
 * alignment name to a bias.
 */
package helpers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

/** Reads a picked picture into a bitmap. */
object BitmapLoader {
    /**
     * This only builds the source, and nothing is read until decode is called.
     */
    fun fromUri(context: Context, uri: Uri): ImageDecoder.Source = ImageDecoder.createSource(context.contentResolver, uri)

    /**
     * Any decoding failure becomes null. The software allocator gives a bitmap in ordinary memory,
     * which a software canvas can draw and whose pixels can be read, unlike a hardware bitmap.
     */
    fun decode(source: ImageDecoder.Source): Bitmap? = runCatching {
        ImageDecoder.decodeBitmap(source) { decoder, _, _ -> decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE }
    }.getOrNull()
}

fun hasPermission(context: Context, permission: String) =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

fun picturePermission(): String =
    if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE

/**
 * Unlike extensions.hide(), this one uses GONE, so the view also gives up its space, and which one
 * applies depends on the import.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Only RESULT_OK counts, so a cancelled or custom result code gives false.
 */
fun isResultOk(result: ActivityResult) = result.resultCode == Activity.RESULT_OK

/** Opens the Unsplash photo picker, searching for [query]. */
fun launchUnsplashPicker(launcher: ActivityResultLauncher<Intent>, activity: Activity, query: String) =
    launcher.launch(Intent(activity, com.unsplash.pickerandroid.photopicker.presentation.UnsplashPickerActivity::class.java).putExtra("EXTRA_QUERY", query))

fun logMessage(tag: String, message: String) {
    Log.d(tag, message)
}

/**
 * colorRes is a colour resource id and not an ARGB int.
 */
fun ImageView.setTintColor(colorRes: Int) = ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(context, colorRes))

/** Where a quote sits vertically for the theme's vertical alignment. */
fun verticalBiasOf(verticalAlignment: String): Float = when (verticalAlignment) {
    "top" -> 0.2f
    "bottom" -> 0.8f
    else -> 0.5f
}
