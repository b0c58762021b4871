package com.velmerel.view.quotes

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class QuotesHomeActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<QuotesHomeActivity>()

    @Test
    fun homeOpensWithItsTitle() {
        rule.onNodeWithText("Your daily affirmations").assertExists()
    }
}
