/*
 * Lets the user type a thought. Once something non-blank is typed, done reports RESULT_OK and
 * closes the screen.
 */
package com.velmerel.view.reframe

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.base.BaseActivity
import app.theme.AppTheme
import com.velmerel.R

/** Writes down a thought to reframe; done returns RESULT_OK. */
class ReframeThoughtsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // remember keeps the text across recompositions but not when the activity is
                // recreated.
                var thought by remember { mutableStateOf("") }
                Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(stringResource(R.string.reframe_title))
                    // Each keystroke writes thought, which recomposes both the field and the
                    // button's enabled state.
                    OutlinedTextField(thought, { thought = it }, Modifier.fillMaxWidth())
                    // Whitespace-only input such as "   " keeps the button disabled. The result is
                    // set before closing so the caller receives it.
                    Button(onClick = { setResult(RESULT_OK); closeScreen(this@ReframeThoughtsActivity) }, enabled = thought.isNotBlank()) {
                        Text(stringResource(R.string.reframe_done))
                    }
                }
            }
        }
    }
}
