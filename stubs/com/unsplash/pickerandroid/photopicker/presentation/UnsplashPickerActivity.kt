// Stand-in for the Unsplash photo picker library's screen: it answers at once with one photo, a local
// picture written to the app's cache, under the extra "EXTRA_PHOTOS".
package com.unsplash.pickerandroid.photopicker.presentation

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.unsplash.pickerandroid.photopicker.data.UnsplashUrls
import java.io.File

class UnsplashPickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = File(cacheDir, "unsplash_photo.jpg")
        file.outputStream().use { Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(47, 111, 143)) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val url = file.toURI().toString()
        setResult(RESULT_OK, intent.putParcelableArrayListExtra("EXTRA_PHOTOS", arrayListOf(UnsplashPhoto("local", UnsplashUrls(url, url, url, url)))))
        finish()
    }
}
