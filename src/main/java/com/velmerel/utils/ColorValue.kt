/*
 * A colour given either as a packed ARGB int or as a colour resource id to resolve later.
 */
package com.velmerel.utils

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

/** A colour given either as an ARGB value or as a colour resource. */
sealed class ColorValue {
    data class Argb(@ColorInt val argb: Int) : ColorValue()
    data class Resource(@ColorRes val id: Int) : ColorValue()
}
