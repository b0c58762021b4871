/*
 * Binds the views of the theme background layout: inflate() merges the layout's children straight
 * into the given parent, and the binding then looks up its three views in that parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.R

/** Views of layout view_theme_background (a merge layout: the parent is the root). */
class ViewThemeBackgroundBinding(val root: ViewGroup) {
    val videoStub: ViewStub = root.findViewById(R.id.videoStub)
    val staticBackground: LottieAnimationView = root.findViewById(R.id.staticBackground)
    val videoThumbnail: ImageView = root.findViewById(R.id.videoThumbnail)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ViewThemeBackgroundBinding {
            // Inflating with a parent attaches the merged children to it, which is why the parent
            // is kept as root and searched by findViewById.
            inflater.inflate(R.layout.view_theme_background, parent)
            return ViewThemeBackgroundBinding(parent)
        }
    }
}
