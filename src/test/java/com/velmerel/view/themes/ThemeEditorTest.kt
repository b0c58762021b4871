package com.velmerel.view.themes

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Stroke
import com.velmerel.view.themes.editor.EditThemeActivityV3
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The theme editors: a saved theme becomes the current one; leaving with changes asks first. */
@RunWith(AndroidJUnit4::class)
class ThemeEditorTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun openV3() = ActivityScenario.launchActivityForResult<EditThemeActivityV3>(
        Intent(ApplicationProvider.getApplicationContext(), EditThemeActivityV3::class.java)
            .putExtra("theme", ThemeManager.getDefaultTheme())
    )

    @Test
    fun composeEditorSavesTheEditedThemeAsCurrent() {
        val scenario = openV3()
        compose.onNodeWithContentDescription("#FF2F6F8F").performClick()
        compose.onNodeWithText("Text").performClick()
        compose.onNodeWithContentDescription("#FFF2C14E").performClick()
        compose.onNodeWithText("none").performClick()
        compose.onNodeWithText("Save").performClick()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        val current = ThemeManager.getCurrentTheme()
        assertEquals("#FF2F6F8F", current.backgroundTheme?.value)
        assertEquals("#FFF2C14E", current.color)
        assertEquals(Stroke.medium, current.stroke)
    }

    @Test
    fun composeEditorAsksBeforeLeavingWithChanges() {
        val scenario = openV3()
        compose.onNodeWithText("Cancel").performClick()
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
        scenario.close()

        val edited = openV3()
        compose.onNodeWithContentDescription("#FF2F6F8F").performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Keep editing").performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Leave").performClick()
        assertEquals(Activity.RESULT_CANCELED, edited.result.resultCode)
    }
}
