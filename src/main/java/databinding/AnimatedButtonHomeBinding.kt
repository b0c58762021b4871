/*
 * Inflates the animated home button's merge layout into the given parent and finds its animation
 * view there; calling it twice on one parent adds a second set of children.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.R

/** Views of layout animated_button_home (a merge layout: the parent is the root). */
class AnimatedButtonHomeBinding(val root: ViewGroup) {
    val lottieStreak: LottieAnimationView = root.findViewById(R.id.lottieStreak)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AnimatedButtonHomeBinding {
            inflater.inflate(R.layout.animated_button_home, parent)
            return AnimatedButtonHomeBinding(parent)
        }
    }
}
