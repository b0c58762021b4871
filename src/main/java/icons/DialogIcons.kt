/*
 * Drawable ids for dialog headers, where share() returns the share icon.
 */
package icons

import androidx.annotation.DrawableRes
import com.velmerel.R

/** Icons shown at the top of dialogs. */
object DialogIcons {
    @DrawableRes
    fun share(): Int = R.drawable.ic_share
}
