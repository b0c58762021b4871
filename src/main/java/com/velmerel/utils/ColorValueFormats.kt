/*
 * toHex resolves the colour through ServiceLocator's context. %08X prints all 32 bits of the int,
 * so opaque white gives "#FFFFFFFF".
 */
package com.velmerel.utils

import android.widget.ImageView
import androidx.annotation.AttrRes
import com.velmerel.managers.ServiceLocator
import extensions.ColorExtensions.resolveColor

/** The colour as "#AARRGGBB". */
fun ColorValue.toHex(): String = "#%08X".format(resolveColor(this, ServiceLocator.getContext()))

fun ImageView.tintAttr(@AttrRes attr: Int) = utils.ViewUtils.tint(this, attr)
