/*
 * Supports the theme editor. BackgroundRenderer finds, saves and draws background images.
 * ColorPicker reads a typed hex colour. PremiumManager opens the picker for premium users and the
 * paywall for everyone else. Two formatters give a quote's preview text and its tag-free render
 * text.
 */
package com.velmerel.managers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.velmerel.R
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.utils.ColorValue
import extensions.ColorExtensions.resolveColor
import java.io.File

/** The theme editor's background pictures: saved as JPEG files of the app's images folder, drawn from a theme, or a custom
 * theme's rendered image file. */
object BackgroundRenderer {
    fun getBackgroundFile(theme: Theme, edited: Boolean): File = BackgroundImageManager.findImageFile(theme.backgroundTheme, edited)

    /** The saved file's path, "" when it could not be written. */
    fun saveBitmap(bitmap: Bitmap, context: Context, edited: Boolean): String = runCatching {
        // Edited pictures get a timestamped "_Edited.jpg" name in the images folder; originals use
        // ImageFileManager's own naming.
        val file = if (edited) File(ImageFileManager.getImagesDir(context), "${System.currentTimeMillis()}_Edited.jpg")
        else ImageFileManager.createOriginalImageFile(context)
        // check turns a false compress result into an exception, which runCatching maps to "" like
        // any other write failure.
        file.outputStream().use { check(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)) }
        file.absolutePath
    }.getOrDefault("")

    /** The theme's background file, else a screen-sized picture in its background colour. */
    fun renderBitmap(theme: Theme): Bitmap = theme.backgroundTheme?.value?.let(BitmapFactory::decodeFile)
        ?: Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).apply {
            // The fallback is a 1080×1920 picture filled with the theme colour. It is used when
            // the theme has no background value or its file does not decode.
            eraseColor(resolveColor(theme.backgroundColorValue, ServiceLocator.getContext()))
        }
}

/** A dialog asking for a colour as "#RRGGBB". */
object ColorPicker {
    fun show(fragment: Fragment, onColor: (ColorValue) -> Unit) {
        val field = EditText(fragment.requireContext()).apply { hint = "#RRGGBB" }
        // On OK, Color.parseColor accepts "#RRGGBB" or "#AARRGGBB". Any other text fails inside
        // runCatching, and onColor is not called.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.pick_color)
            .setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                runCatching { android.graphics.Color.parseColor(field.text.toString().trim()) }.onSuccess { onColor(ColorValue.Argb(it)) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

/** Premium features: a premium user gets the colour picker, anyone else the paywall. */
object PremiumManager {
    fun requestAccess(fragment: Fragment, onColor: (ColorValue) -> Unit) {
        // Premium is asked of the billing service on each request, not cached.
        if (SettingsManager.isPremiumUser()) ColorPicker.show(fragment, onColor)
        else fragment.startActivity(PaywallManager.createIntent(fragment.requireContext()))
    }
}

/** The text a quote preview shows. */
object QuoteFormatter {
    fun format(index: Int, text: String, isOwn: Boolean): CharSequence = text
}

/**
 * Removes anything between angle brackets, then trims, e.g. "<b>Be</b> kind " becomes "Be kind".
 */
fun UserQuote.toRenderQuoteFormat(): String = quote.replace(Regex("<[^>]*>"), "").trim()
