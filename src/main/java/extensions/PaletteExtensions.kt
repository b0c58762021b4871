package extensions

import android.graphics.Bitmap
import androidx.palette.graphics.Palette

/** The colour palette of a picture (an empty palette for none). */
object PaletteExtensions {
    /**
     * Generates a Palette on the calling thread. A null bitmap is replaced by a blank 1x1 bitmap,
     * so a Palette always comes back.
     */
    fun from(bitmap: Bitmap?): Palette = Palette.from(bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).generate()
}
