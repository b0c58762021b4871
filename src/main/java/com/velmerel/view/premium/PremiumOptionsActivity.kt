/*
 * Hosts the premium options Compose screen inside AppTheme and turns its UI events into Android
 * actions: a message through ScreenHelpers after copying a code or email, a store launch, and
 * finishing the activity.
 */
package com.velmerel.view.premium

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.base.BaseActivity
import com.velmerel.R
import com.velmerel.managers.ScreenHelpers
import premiumoptions.PremiumOptionsScreen
import premiumoptions.PremiumOptionsViewModel
import app.theme.AppTheme

class PremiumOptionsActivity : BaseActivity() {

    /**
     * Activity-scoped through viewModels(), so the same instance survives configuration changes
     * and recompositions of setContent.
     */
    private val viewModel: PremiumOptionsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                // Purchase and restore call setResult(RESULT_OK) before finishWithResult so the
                // caller can tell them from a plain close, which finishes without setting a result
                // here.
                PremiumOptionsScreen(
                    viewModel = viewModel,
                    onCopyCode = {
                        ScreenHelpers.showMessage(this, getString(R.string.copy_code_message))
                    },
                    onCopyEmail = {
                        ScreenHelpers.showMessage(this, getString(R.string.copy_email_message))
                    },
                    onOpenStore = {
                        ScreenHelpers.createStoreIntent(this)?.let { intent ->
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            // Nothing launches when createStoreIntent returns null; CLEAR_TOP
                            // clears activities above an existing instance of the target in the
                            // task.
                            startActivity(intent)
                        }
                    },
                    onPurchased = {
                        setResult(Activity.RESULT_OK)
                        finishWithResult(this)
                    },
                    onRestored = {
                        setResult(Activity.RESULT_OK)
                        finishWithResult(this)
                    },
                    onClose = {
                        finishWithResult(this)
                    }
                )
            }
        }
    }
}
