/*
 * Shows VoteScreen with an empty trailing lambda, as a sample.
 */
package view.menu.settings

import androidx.compose.runtime.Composable

object VoteScreenSample {

        /**
         * Shows the vote screen and passes an empty trailing block.
         */
        @Composable
        fun Content() {
            VoteScreen {
            }
        }
}
