/*
 * A Compose screen where the user enters or edits their name. AddNameScreen holds the text as
 * local state, seeded from the stored name, and passes it down with a setter to
 * AddNameScreenContent, which draws the top bar, the text field and the save button. Edits stay
 * local until Save is tapped. Save then logs an analytics event, stores the name through
 * UserManager, calls SyncManager.sync() and finally runs onContinue. Closing through the top-bar
 * button, or through the handler registered at the end, calls onClose without saving.
 */
package view.menu.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.tables.AppTextField
import app.tables.ExitButton as CloseButton
import app.tables.ScreenBackHandler
import app.tables.ScreenHeader as ScreenTitle
import app.tables.ScreenTopBar
import app.tables.TextFieldIconButton
import app.tables.trackScreenView as TrackScreenView
import app.tables.labelPrimaryButton
import com.velmerel.R.string as ResourceIds
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ProfileManager as UserManager
import com.velmerel.managers.SyncManager

/**
 * Stateful entry point that owns the draft name and wires it into the stateless content.
 */
@Composable
fun AddNameScreen(
    onBackClicked: () -> Unit,
    onContinue: () -> Unit
) {
    // A null stored name becomes "" so the field and the isNotEmpty check get a real string.
    // Because remember has no key, the stored name is read only when this first enters
    // composition, and later changes to it do not reset the draft.
    var name by remember { mutableStateOf(UserManager.getUserName() ?: "") }

    AddNameScreenContent(
        value = name,
        onValueChanged = { name = it },
        onContinue = onContinue,
        onClose = onBackClicked
    )
}

/**
 * Stateless body: the caller owns value and must feed onValueChanged back into it, or typing will
 * not show in the field.
 */
@Composable
fun AddNameScreenContent(
    value: String,
    onValueChanged: (String) -> Unit,
    onContinue: () -> Unit,
    onClose: () -> Unit
) {
    // Captured here so the keyboard's Done action can clear focus from the text field.
    val focusManager = LocalFocusManager.current
    TrackScreenView("Add Name Screen - Viewed")

    // innerPadding is applied before the extra 16.dp so the content starts below the top bar and
    // then gets its own margin.
    Scaffold(
        topBar = {
            ScreenTopBar(
                headerText = stringResource(ResourceIds.your_name),
                navigationIcon = {
                    CloseButton(
                        onClick = {
                            AnalyticsManager.trackCloseTapped("Add Name Screen")
                            onClose()
                        }
                    )
                }
            )
        },
        containerColor = AppTheme.colorScheme.screenBackground,
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Title
                ScreenTitle(stringResource(ResourceIds.name_question))

                // Name Entry
                AppTextField(
                    value = value,
                    onValueChange = onValueChanged,
                    modifier = Modifier.fillMaxWidth(),
                    placeholderText = stringResource(ResourceIds.name_hint),
                    trailingIcon = {
                        // Clears the entered name
                        TextFieldIconButton(
                            icon = { Icon(Icons.Default.Close, contentDescription = null) },
                            modifier = Modifier
                                .size(28.dp)
                                .background(Color.LightGray, CircleShape),
                            onClick = { onValueChanged("") }
                        )
                    },
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Done
                    )
                )

                // Continue Button
                Spacer(modifier = Modifier.weight(1f))

                // The button is enabled only when value is non-empty. The check does not trim, so
                // "  " counts as a name and is saved as is. On tap, the event is logged with the
                // raw name, the name is stored and sync is called, all before onContinue navigates
                // away.
                labelPrimaryButton(
                    text = stringResource(ResourceIds.save_button),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = value.isNotEmpty(),
                    onClick = {
                        AnalyticsManager.logEvent(
                            "Add Name Screen - Save Button Tapped",
                            "name" to value
                        )
                        UserManager.setUserName(value)
                        SyncManager.sync()
                        onContinue()
                    }
                )
            }
        }
    )

    // This gets onClose directly, so leaving through this path skips the trackCloseTapped event
    // that the top-bar close button sends.
    ScreenBackHandler("Add Name Screen", onClose)
}
