/*
 * Hosts the premium options screen inside a Compose theme container and maps each of its callbacks
 * to an activity action: showing a message, opening a store intent or closing the screen. Restore
 * and purchase both set RESULT_OK before closing, while a plain close sets no result here.
 */
package com.velmerel.view.premium.newpremium

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.base.BaseActivity
import com.velmerel.managers.ScreenHelpers as AppNavigator
import app.theme.AppTheme as PremiumContainer
import com.velmerel.R
import premiumoptions.PremiumOptionsScreen
import premiumoptions.PremiumOptionsViewModel

class NewPremiumOptionsActivity : BaseActivity() {

    /**
     * viewModels() creates the instance lazily and scopes it to this activity, so it outlives
     * configuration changes.
     */
    private val viewModel: PremiumOptionsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PremiumContainer {
                PremiumOptionsScreen(
                    viewModel = viewModel,
                    onYearlyOptionsClick = {
                        showFirstMessage()
                    },
                    onLifetimeOptionClick = {
                        showSecondMessage()
                    },
                    onOpenStore = {
                        openIntent()
                    },
                    onRestored = {
                        confirmAndFinish()
                    },
                    onPurchased = {
                        finishWithResult()
                    },
                    onClose = {
                        close()
                    }
                )
            }
        }
    }

    private fun showFirstMessage() {
        AppNavigator.showMessage(this, getString(R.string.premium_first_message))
    }
    private fun showSecondMessage() {
        AppNavigator.showMessage(this, getString(R.string.premium_second_message))
    }

    private fun openIntent() {
        // getStoreIntent may return null; the safe call then skips both the flag and
        // startActivity, so nothing opens.
        AppNavigator.getStoreIntent(this)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }
    }

    private fun confirmAndFinish() {
        // The result is set before closeScreen, as in finishWithResult, so restore and purchase
        // report the same outcome.
        setResult(RESULT_OK)
        closeScreen(this)
    }

    private fun finishWithResult() {
        setResult(RESULT_OK)
        closeScreen(this)
    }

    private fun close() {
        closeScreen(this)
    }
}
