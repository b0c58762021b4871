/*
 * Renders the five table preview slots in one Column inside AppTheme and checks, through their
 * semantics, the sample state each one shows.
 */
package app.tables

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.theme.AppTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TableComposablesTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun galleryShowsEachTableComponentWithItsSampleState() {
        rule.setContent {
            AppTheme {
                Column {
                    // Each preview's render draws its slot with built-in sample data, so it takes
                    // no arguments.
                    TableComposables.FrequencySlotPreview.render()
                    TableComposables.GeneralChipSlotPreview.render()
                    TableComposables.AutoBackupSlotPreview.render()
                    TableComposables.QuoteSlotPreview.render()
                    TableComposables.CollectionSlotPreview.render()
                }
            }
        }
        // Among the sample chips, Hourly is selected and Never is not.
        rule.onNodeWithText("Hourly").assertIsSelected()
        rule.onNodeWithText("Never").assertIsNotSelected()
        rule.onNodeWithText("Settings").assertExists()
        // Toggleable nodes come in composition order: the first is on and the second off.
        rule.onAllNodes(isToggleable()).apply { get(0).assertIsOn(); get(1).assertIsOff() }
        // The sample quote is locked: a lock in place of the delete button.
        rule.onNodeWithText("Hello I'm a quote").assertExists()
        rule.onNode(hasContentDescription("Locked")).assertExists()
        rule.onNode(hasContentDescription("Delete")).assertDoesNotExist()
        // The collection sample counts one quote, shown as singular text.
        rule.onNodeWithText("1 quote").assertExists()
    }
}
