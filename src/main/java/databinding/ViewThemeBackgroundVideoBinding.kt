/*
 * Wraps the video layout, whose root is the VideoView itself, so root and videoBackground are one
 * view.
 */
package databinding

import android.view.View
import android.widget.VideoView

/** Views of layout view_theme_background_video. */
class ViewThemeBackgroundVideoBinding(val root: VideoView) {
    val videoBackground: VideoView = root

    companion object {
        /**
         * The cast throws ClassCastException when the view is not a VideoView.
         */
        fun bind(view: View): ViewThemeBackgroundVideoBinding = ViewThemeBackgroundVideoBinding(view as VideoView)
    }
}
