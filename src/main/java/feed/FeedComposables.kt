/*
 * Holds the feed screen's composable content as lambdas stored in the companion object, so each
 * lambda is built once and the getters return the same reference on every call. The overlay
 * lambdas reach their title lambdas through the shared instance's getters and wrap them in
 * ContentText.Overlay with a fixed alignment. Titles come from string resources, except the
 * practice ones, which use literal text.
 */
package feed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.device.DeviceInfo
import com.velmerel.R.string as ResourceIds
import app.tables.Alignment
import app.tables.ContentText
import app.tables.Divider
import app.tables.Spacer

class FeedComposables {
    companion object {
        /**
         * Shared instance whose getters the overlay lambdas call to fetch the title they wrap.
         */
        val instance = FeedComposables()

        /**
         * Draws nothing, giving callers a fixed no-op content slot.
         */
        private val emptyContent: @Composable () -> Unit  = {}

        private val placeholderContent: @Composable () -> Unit = {}

        /**
         * Being an AnimatedVisibilityScope extension, it only fits slots that expect animated
         * content; the offset shifts the spacer 100 dp down without changing the space it takes in
         * layout.
         */
        private val animatedSpacer: @Composable AnimatedVisibilityScope.() -> Unit = {
            Spacer(
                modifier = Modifier.offset(y = 100.dp)
            )
        }

        /**
         * A 44 dp wide divider drawn 8 dp right and 22 dp up from its laid-out position, since the
         * negative y moves it upward.
         */
        private val animatedDivider: @Composable AnimatedVisibilityScope.() -> Unit = {
            Divider(
                modifier = Modifier
                    .width(44.dp)
                    .offset(x = 8.dp, y = (-22).dp)
            )
        }

        /**
         * The inner stringResource resolves the id that DeviceInfo.resolveLabelRes(true) returns,
         * and that text fills the formattedMessage format argument.
         */
        private val formattedLabel: @Composable () -> Unit =
        {
            ContentText.Title(
                text = stringResource(ResourceIds.formattedMessage, stringResource(DeviceInfo.resolveLabelRes(true))),
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(ResourceIds.formattedTitle)
            )
        }

        /**
         * Wraps formattedLabel through the instance getter and pins it to the top center.
         */
        private val topCenterFormattedOverlay: @Composable () -> Unit = {
            ContentText.Overlay(label = instance.getFormattedLabel(), alignment = Alignment.TopCenter)
        }

        private val smartPracticeHint: @Composable () -> Unit = {
            ContentText.Title(
                "Internalize new words by matching them to their definition",
                modifier = Modifier.fillMaxWidth(),
                "Smart practice"
            )
        }

        private val topCenterPracticeOverlay: @Composable () -> Unit = {
            ContentText.Overlay(label = instance.getSmartPracticeHint(), alignment = Alignment.TopCenter)
        }

        private val smartPracticeBanner: @Composable () -> Unit = {
            ContentText.Title(
                "Internalize new words by matching them to their definition",
                modifier = Modifier.fillMaxWidth(),
                "Smart practice"
            )
        }

        private val topCenterStatsOverlay: @Composable () -> Unit = {
            ContentText.Overlay(label = instance.getSmartPracticeBanner(), alignment = Alignment.TopCenter)
        }

        private val labelText: @Composable () -> Unit = {
            ContentText.Title(
                text = stringResource(ResourceIds.labelMessage),
                title = stringResource(ResourceIds.labelTitle),
                modifier = Modifier.fillMaxWidth()
            )
        }

        private val topLeftOverlay: @Composable () -> Unit = {
            ContentText.Overlay(label = instance.getLabelText(), alignment = Alignment.TopLeft)
        }

        /**
         * rememberFeedScreenState keeps one state across recompositions of this lambda, and every
         * menu callback is empty, so taps here change nothing.
         */
        private val feedMenuContent: @Composable () -> Unit = {
            val screenState = rememberFeedScreenState()

            FeedMenu(
                state = screenState,
                onStatsClick = {},
                onPracticeClick = {},
                onEditClick = {},
                onCategoriesClick = {},
                onShareClick = {},
                onDismiss = {}
            )
        }
    }

    /**
     * Each getter returns the stored companion lambda, so repeated calls give the same reference.
     */
    fun getEmptyContent(): @Composable () -> Unit { return emptyContent }

    fun getSmartPracticeHint(): @Composable () -> Unit { return smartPracticeHint }

    fun getAnimatedSpacer(): @Composable AnimatedVisibilityScope.() -> Unit { return animatedSpacer }

    fun getLabelText(): @Composable () -> Unit { return labelText }

    fun getPlaceholderContent(): @Composable () -> Unit { return placeholderContent }

    fun getFormattedLabel(): @Composable () -> Unit { return formattedLabel }

    fun getSmartPracticeBanner(): @Composable () -> Unit { return smartPracticeBanner }

    fun getAnimatedDivider(): @Composable AnimatedVisibilityScope.() -> Unit { return animatedDivider }

    fun getTopCenterFormattedOverlay(): @Composable () -> Unit { return topCenterFormattedOverlay }
}
