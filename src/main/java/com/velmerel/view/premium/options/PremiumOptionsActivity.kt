/*
 * Shows the premium options screen inside the app theme and turns its callbacks into platform
 * actions: opening the terms and privacy links, opening the store's subscription page, and
 * closing. A restore and a purchase both set RESULT_OK before the screen closes, so the launching
 * screen can tell that premium changed. A plain close leaves the result unset.
 */
package com.velmerel.view.premium.options

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.base.BaseActivity
import com.velmerel.managers.LinkManager as ExternalLinksManager
import com.velmerel.R
import app.theme.AppTheme
import premiumoptions.PremiumOptionsScreen
import premiumoptions.PremiumOptionsViewModel

class PremiumOptionsActivity : BaseActivity() {

    /**
     * The view model is scoped to this activity by viewModels(), so it outlives configuration
     * changes such as rotation.
     */
    private val viewModel: PremiumOptionsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                PremiumOptionsScreen(
                    viewModel = viewModel,
                    onClickTerms = { ExternalLinksManager.openUrl(this, getString(R.string.terms_url)) },
                    onClickPrivacy = { ExternalLinksManager.openUrl(this, getString(R.string.privacy_url)) },
                    onOpenStore = {
                        ExternalLinksManager.subscriptionsIntent(this)?.let { intent ->
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            // The intent can be null, and then the tap does nothing.
                            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an already
                            // running instance of the target in the task.
                            startActivity(intent)
                        }
                    },
                    onRestored = {
                        setResult(RESULT_OK)
                        closeScreen(this)
                    },
                    onPurchased = {
                        setResult(RESULT_OK)
                        closeScreen(this)
                    },
                    onClose = {
                        closeScreen(this)
                    },
                )
            }
        }
    }
}
