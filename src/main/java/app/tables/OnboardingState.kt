/*
 * Keeps the onboarding pager's position in Compose state, so anything that reads page or direction
 * recomposes when the position moves. next and back set direction before they change index, so the
 * new page arrives already knowing which way to slide. next on the last page calls onFinishClick
 * and leaves the position where it is.
 */
package app.tables

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.onboarding.SlideDirection

/** One page of the onboarding pager. */
interface OnboardingPage {
    val instanceKey: Any
}

/** The AnimatedContent target: the page shown and the page count. */
data class AnimatedStateHolder(val page: OnboardingPage, val pages: Int)

/** The pager's state: the current page and the direction of the last move. */
class OnboardingState(
    val widgetStamp: List<Any>,
    val pageList: List<OnboardingPage>,
    val onFinishClick: () -> Unit,
    val onTryWidgetEnd: () -> Unit,
) {
    private var index by mutableIntStateOf(0)
    var direction by mutableStateOf(SlideDirection.Forward)
        private set
    val page: OnboardingPage get() = pageList[index]
    val pages: Int get() = pageList.size

    fun next() {
        if (index == pageList.lastIndex) onFinishClick() else { direction = SlideDirection.Forward; index++ }
    }

    fun back() {
        // Back on the first page does nothing: direction and index both stay as they are.
        if (index > 0) { direction = SlideDirection.Backward; index-- }
    }
}
