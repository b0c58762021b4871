/*
 * Shows a settings screen for picking a gender and stores the choice. GenderScreen holds the
 * selection state, reads the initial value from UserPreferences and builds the option list. It
 * passes a change handler down to GenderScreenContent, which only draws the rows and reports taps.
 * Each tap saves the key locally, syncs it as a user property and logs an analytics event.
 */
package view.menu.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.AppSyncManager
import com.velmerel.managers.UserProperty
import app.tables.ScreenDescription as DescriptionText
import app.tables.ExitButton
import app.tables.ScreenBackHandler
import app.tables.ScreenTopBar
import app.tables.SelectionRow
import app.tables.trackScreenView as TrackScreenEvent
import models.Gender
import models.displayName
import preferences.UserPreferences
import app.theme.AppTheme

@Composable
fun GenderScreen(onBackClicked: () -> Unit) {

    // Looks up the stored key among all Gender entries; if nothing matches (for example no saved
    // value), this is null and no row shows as selected.
    var selectedGender by remember { mutableStateOf(Gender.entries.find { it.key == UserPreferences.getGender() }) }

    // With the literal "lk", the first check fails and the second matches, so the options are
    // Female, Male, Other, NotToSay; remember builds the list once per composition entry.
    val genders = remember {
        when {
            "lk" in listOf("biblewidgets") -> listOf(Gender.Female, Gender.Male, Gender.NotToSay)
            "lk" in listOf("lk", "motivation") -> listOf(Gender.Female, Gender.Male, Gender.Other, Gender.NotToSay)
            else -> listOf(Gender.Male, Gender.Female, Gender.Other, Gender.NotToSay)
        }
    }

    // Local state is set first so the highlighted row changes on the next recomposition, then the
    // same key is persisted, synced and logged.
    val onGenderChanged: (Gender) -> Unit = {
        selectedGender = it
        UserPreferences.setGender(it.key)
        AppSyncManager.updateUserProperty(UserProperty.Gender to it.key)
        AnalyticsManager.logEvent("Gender Touched", "Gender" to it.key)
    }

    GenderScreenContent(
        selected = selectedGender,
        genders = genders,
        onGenderChanged = onGenderChanged,
        onBackClicked = onBackClicked
    )
}

@Composable
fun GenderScreenContent(
    selected: Gender?,
    genders: List<Gender>,
    onGenderChanged: (Gender) -> Unit,
    onBackClicked: () -> Unit
) {
    val context = LocalContext.current
    // Both screen-view names are reported every time this content composes.
    TrackScreenEvent("Gender Identity View")
    TrackScreenEvent("Gender Identity Screen - Viewed")

    Scaffold(
        containerColor = AppTheme.colorScheme.background,
        topBar = {
            ScreenTopBar(
                stringResource(R.string.gender_identity_title),
                {
                    // The exit event is logged before navigating back, so it is recorded even if
                    // the caller removes this screen at once.
                    ExitButton {
                        AnalyticsManager.logScreenExit("Gender Identity")
                        onBackClicked()
                    }
                }
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                DescriptionText(stringResource(R.string.gender_identity_description))
                // weight(1f) makes the list take the height left under the description, so it
                // scrolls while the description stays in place.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Gender is an enum, so this equality marks at most one row as selected.
                    items(genders) { gender ->
                        SelectionRow(
                            gender.displayName(context),
                            selected == gender,
                            { onGenderChanged(gender) },
                            Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }
    )

    // The system back action goes to the same onBackClicked as the top-bar button.
    ScreenBackHandler("Gender Identity", onBackClicked)
}
