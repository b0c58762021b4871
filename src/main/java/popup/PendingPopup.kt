package popup

import android.graphics.Bitmap

/** A prepared popup template: its image, and whether the template is for premium users only. */
data class PendingPopup(val bitmap: Bitmap?, val isPremium: Boolean)
