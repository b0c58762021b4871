package com.velmerel.view.quotes

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.base.BaseActivity
import app.theme.AppTheme
import com.velmerel.R

/**
 * The home screen that the onboarding and the paywalls open when they finish.
 */
class QuotesHomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Text(stringResource(R.string.quotes_home_title), Modifier.fillMaxSize().padding(24.dp))
            }
        }
    }
}
