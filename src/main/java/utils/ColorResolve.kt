package utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.velmerel.utils.ColorValue

/** The ARGB value of a colour. */
fun resolveColor(value: ColorValue, context: Context): Int = when (value) {
    is ColorValue.Argb -> value.argb
    is ColorValue.Resource -> ContextCompat.getColor(context, value.id)
}
