/*
 * Turns a rendered quote file into Android actions. shareMedia either saves the file to the
 * MediaStore or builds an ACTION_SEND with a FileProvider URI and the quote text. That send goes
 * to the installed app matching the share type, else to the chooser. ShareLauncher writes a popup
 * bitmap to the cache and feeds it into the same path. setAsWallpaper decodes the file for
 * WallpaperManager.
 */
package com.velmerel.managers

import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.velmerel.R
import com.velmerel.model.ShareOption
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.model.analyticsName
import com.velmerel.view.premium.PremiumActivity
import media.ShareMedia
import popup.PendingPopup
import java.io.File

/** Hands a rendered quote to Android: a target app or the chooser, the device's pictures, the wallpaper. */
object ShareActions {
    /** Saves for the save options; otherwise sends the media to the option's app, or to the chooser. */
    fun shareMedia(activity: AppCompatActivity, shareType: String, quote: UserQuote, theme: Theme, media: ShareMedia) {
        // Save types are matched by analytics name, the same strings the share targets use, so a
        // save never reaches the send path.
        if (shareType == ShareOption.SaveImage.analyticsName || shareType == ShareOption.SaveVideo.analyticsName) {
            saveToDevice(activity, media)
            return
        }
        // The authority must match the FileProvider declared as packageName + ".fileprovider".
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", media.file)
        val send = Intent(Intent.ACTION_SEND).setType(media.mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_TEXT, quote.toShareFormat())
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Finds the share target whose kind has this analytics name, and keeps its package only
        // when that app is launchable. For example, a type whose app is not installed yields null,
        // and the chooser opens instead.
        val target = ShareMenuItems.shareTargets(activity, theme.backgroundType)
            .firstOrNull { it.kind.analyticsName == shareType }?.packageName
            ?.takeIf { activity.packageManager.getLaunchIntentForPackage(it) != null }
        activity.startActivity(if (target != null) send.setPackage(target) else Intent.createChooser(send, activity.getString(R.string.share_quote)))
    }

    /** Instagram takes no caption, so the user is told the image is ready before it opens. */
    fun prepareInstagramShare(ctx: Context) = Toast.makeText(ctx, R.string.instagram_ready, Toast.LENGTH_SHORT).show()

    /** Sets the rendered image on the home screen ("home"), the lock screen ("lock") or both. */
    fun setAsWallpaper(ctx: Context, option: String, media: ShareMedia) {
        // Any option other than "home" or "lock", such as "both", sets both screens.
        val which = when (option) {
            "home" -> WallpaperManager.FLAG_SYSTEM
            "lock" -> WallpaperManager.FLAG_LOCK
            else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
        }
        // The null crop hint uses the whole image and true allows backup. decodeFile returns null
        // for a file that cannot be decoded.
        WallpaperManager.getInstance(ctx).setBitmap(BitmapFactory.decodeFile(media.file.path), null, true, which)
    }

    private fun saveToDevice(ctx: Context, media: ShareMedia) {
        // Video is told apart by the MIME prefix, e.g. "video/mp4", which selects Movies and the
        // video collection. Anything else is treated as an image.
        val video = media.mimeType.startsWith("video")
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, media.file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, media.mimeType)
            // RELATIVE_PATH exists only from Android 10 (Q); earlier versions save to the
            // collection's default folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)
            }
        }
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val uri = ctx.contentResolver.insert(collection, values) ?: return
        ctx.contentResolver.openOutputStream(uri)?.use { out -> media.file.inputStream().use { it.copyTo(out) } }
        Toast.makeText(ctx, R.string.saved_to_device, Toast.LENGTH_SHORT).show()
    }
}

/** A prepared popup template for one target. */
data class PopupShareData(val packageName: String, val popup: PendingPopup, val theme: Theme, val quote: UserQuote)

/** Shares a prepared popup template's image. */
object ShareLauncher {
    fun share(activity: AppCompatActivity, data: PopupShareData) {
        val bitmap = data.popup.bitmap ?: return
        // A timestamped name under cache/share keeps earlier files from being overwritten, and
        // mkdirs does nothing when the folder already exists.
        val file = File(File(activity.cacheDir, "share").apply { mkdirs() }, "popup_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // packageName is passed as the share type, so it goes through the same analytics-name
        // matching as every other share.
        ShareActions.shareMedia(activity, data.packageName, data.quote, data.theme, ShareMedia(file, "image/png"))
    }
}

/** The "remove watermark" upsell: the premium screen, which returns OK after a purchase. */
object WatermarkIntents {
    fun create(ctx: Context): Intent = Intent(ctx, PremiumActivity::class.java)
}

/** The message to show after a share action. */
data class ShareResult(val message: String)

/** Shows a share action's follow-up message. */
object ShareResultToast {
    fun show(result: ShareResult) = Toast.makeText(ServiceLocator.context, result.message, Toast.LENGTH_SHORT).show()
}
