/*
 * Binds the watermark views: inflate() merges the layout's icon and text into the given parent,
 * and the binding finds them there.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.R

/** Views of layout view_watermark (a merge layout: the parent is the root). */
class ViewWatermarkBinding(val root: ViewGroup) {
    val watermarkIcon: ImageView = root.findViewById(R.id.watermarkIcon)
    val watermarkText: TextView = root.findViewById(R.id.watermarkText)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ViewWatermarkBinding {
            // The merged children become the parent's own, so the parent must be a ViewGroup that
            // the caller already holds.
            inflater.inflate(R.layout.view_watermark, parent)
            return ViewWatermarkBinding(parent)
        }
    }
}
