/*
 * Gives the drawable id of the watermark icon.
 */
package branding

import com.velmerel.R

object AppBranding {
    fun watermarkIconRes(): Int = R.drawable.watermark_icon
}
