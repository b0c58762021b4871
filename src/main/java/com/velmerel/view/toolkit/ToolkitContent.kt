/*
 * Draws the toolkit screen inside the app theme, with a close button above the title.
 */
package com.velmerel.view.toolkit

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmerel.R

/** The toolkit screen: its title, and a close button that leaves it. */
@Composable
fun ToolkitContent(activity: Activity) {
    AppTheme {
        Column(Modifier.fillMaxSize().padding(24.dp)) {
            // Finishing the activity that was passed in is the only way out this screen offers.
            TextButton(onClick = { activity.finish() }) { Text(stringResource(R.string.toolkit_close)) }
            Text(stringResource(R.string.toolkit_title), style = AppTheme.typography.title)
        }
    }
}
