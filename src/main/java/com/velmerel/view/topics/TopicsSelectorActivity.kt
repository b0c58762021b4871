/*
 * Hosts the topic selector screen, a Compose UI wrapped in AppTheme and driven by a
 * TopicsSelectorViewModel scoped to this activity. The screen reports user actions through
 * callbacks. Saving serializes the chosen topics into the result intent under IntentExtras.TOPICS,
 * sets RESULT_OK and closes with a transition, so the caller reads them back as an activity
 * result. The collection, favorites and mix selector callbacks all open EmptyContentActivity and
 * differ only in the IntentExtras.SOURCE string. The premium callback opens PremiumActivity.
 */
package com.velmerel.view.topics

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.velmerel.view.categories.EmptyContentActivity
import com.velmerel.view.premium.PremiumActivity
import app.base.BaseActivity
import selector.TopicsSelectorScreen
import selector.TopicsSelectorViewModel
import app.theme.AppTheme
import utils.ActivityNavigator
import common.IntentExtras
import common.MixSerializer as ExtraSerializer

class TopicsSelectorActivity : BaseActivity() {

    /**
     * Created lazily on first access and kept across configuration changes, so its state survives
     * rotation.
     */
    private val viewModel by viewModels<TopicsSelectorViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                TopicsSelectorScreen(
                    viewModel = viewModel,
                    onSaveClicked = { topics ->
                        val intent = Intent()
                        intent.putExtra(
                            IntentExtras.TOPICS,
                            ExtraSerializer.serialize(topics)
                        )
                        setResult(RESULT_OK, intent)
                        finishWithTransition(this)
                    },
                    onCollectionClicked = {
                        val intent = Intent(this, EmptyContentActivity::class.java)
                        intent.putExtra(IntentExtras.SOURCE, "fromCollection")
                        ActivityNavigator.launch(this, intent)
                    },
                    onFavoritesClicked = {
                        val intent = Intent(this, EmptyContentActivity::class.java)
                        intent.putExtra(IntentExtras.SOURCE, "fromFavorites")
                        ActivityNavigator.launch(this, intent)
                    },
                    onMixSelectorClicked = {
                        val intent = Intent(this, EmptyContentActivity::class.java)
                        intent.putExtra(IntentExtras.SOURCE, "fromMixSelector")
                        ActivityNavigator.launch(this, intent)
                    },
                    onPremiumClicked = {
                        launchPremium()
                    }
                )
            }
        }
    }

    /**
     * Passes a fixed screen label under IntentExtras.PREMIUM_SOURCE along with the launch.
     */
    private fun launchPremium() {
        val intent = Intent(this, PremiumActivity::class.java)
        intent.putExtra(IntentExtras.PREMIUM_SOURCE, "Followed Categories Screen")
        ActivityNavigator.launch(this, intent)
    }
}
