/*
 * Opens the sale paywall from the intent PaywallManager builds and checks both ways of leaving it.
 * For an unpaid user, back raises an AlertDialog, and the screen finishes with RESULT_CANCELED
 * only after its positive button is tapped. A premium grant lets back close the screen at once
 * with RESULT_OK, and the After hook clears that grant again.
 */
package com.velmerel.view.premium

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingStandIn
import com.velmerel.managers.PaywallManager
import com.velmerel.managers.SettingsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The sale paywall: a purchase stays unpaid; leaving asks an unpaid user first, a premium user leaves at once. */
@RunWith(AndroidJUnit4::class)
class PremiumSaleActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    /**
     * The intent comes from PaywallManager.createIntent, so the screen opens with the extras the
     * app itself sets.
     */
    private fun open() = ActivityScenario.launchActivityForResult<PremiumSaleActivity>(
        PaywallManager.createIntent(ApplicationProvider.getApplicationContext())
    )

    @Test
    fun purchaseStaysUnpaidAndLeavingNeedsConfirmationUnlessPremium() {
        val scenario = open()
        compose.onNodeWithText("Get the sale price").performClick()
        assertFalse(SettingsManager.isPremiumUser())

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The back prompt is taken to be an AppCompat AlertDialog; the cast throws
        // ClassCastException if any other dialog came last.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // While the prompt is up, the activity must not be finishing.
        scenario.onActivity { assertFalse(it.isFinishing) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the finish posted by the button click before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)

        // After the grant, a second screen is opened, and back there closes it without any prompt.
        BillingStandIn.grantPremiumForTest(true)
        val premium = open()
        premium.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(Activity.RESULT_OK, premium.result.resultCode)
    }
}
