package view.menu.settings

import view.menu.settings.VoteScreen as showVoteScreen

import androidx.compose.runtime.Composable

object ButtonComposable {

        /**
         * Shows the vote screen and passes an empty trailing block.
         */
        @Composable
        fun Content() {
            showVoteScreen {
            }
        }
}
