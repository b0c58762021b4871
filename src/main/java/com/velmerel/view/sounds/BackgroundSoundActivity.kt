/*
 * Lists background sounds by pairing the id and name string arrays and marks the stored one. A row
 * tap saves that id, reports RESULT_OK and finishes.
 */
package com.velmerel.view.sounds

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.base.BaseActivity
import app.theme.AppTheme
import com.velmerel.R
import com.velmerel.managers.SettingsManager

/** The background-sound picker: a tap stores the sound and closes the picker. */
class BackgroundSoundActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(stringResource(R.string.background_sound))
                    // Read once per composition. Nothing needs to observe later changes, because a
                    // tap finishes the screen.
                    val selected = SettingsManager.getBackgroundSoundId()
                    // zip pairs by index and stops at the shorter array, so 5 ids with 4 names
                    // show 4 rows.
                    stringArrayResource(R.array.background_sound_ids).zip(stringArrayResource(R.array.background_sound_names)).forEach { (id, name) ->
                        Row(Modifier.fillMaxWidth().clickable {
                            // The id is stored before the result is set and the screen finishes.
                            SettingsManager.setBackgroundSoundId(id)
                            setResult(RESULT_OK)
                            finish()
                        }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // onClick is null, so the row's clickable handles the tap and the
                            // radio button only shows the state.
                            RadioButton(selected = selected == id, onClick = null)
                            Text(name)
                        }
                    }
                }
            }
        }
    }
}
