/*
 * Shows the quote voice screen inside AppTheme through Compose, and ends this activity with
 * closeScreen when that screen reports a back click.
 */
package com.velmerel.view.sounds

import android.os.Bundle
import androidx.activity.compose.setContent
import app.base.BaseActivity
import app.theme.AppTheme
import voice.QuoteVoiceContent

class QuoteVoiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                QuoteVoiceContent(
                    onBackClick = {
                        closeScreen(this@QuoteVoiceActivity)
                    }
                )
            }
        }
    }
}
