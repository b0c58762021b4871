/*
 * Opens each paywall activity from a bare intent with optional extras and checks the prices it
 * shows, the message after an unpaid purchase, how back and close behave, and the result it
 * returns. Premium is granted per test through BillingStandIn before launch where the premium path
 * is tested, and the After hook clears it so the next test starts unpaid. Results come from
 * launchActivityForResult scenarios, and intents or toasts from Robolectric shadows.
 */
package com.velmerel.view.premium

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.velmerel.managers.SettingsManager
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import utils.IntentExtras
import com.velmerel.view.premium.sale.PremiumSaleActivity as SalePaywallActivity
import com.velmerel.view.premium.options.PremiumOptionsActivity as OptionsActivity
import com.velmerel.view.premium.newpremium.NewDualPremiumActivity
import com.velmerel.view.premium.newpremium.NewPremiumOptionsActivity
import com.velmerel.view.premium.newpremium.NewWinbackPremiumActivity
import com.velmerel.view.premium.winback.PremiumWinbackActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.premium.discount.DiscountJourneyActivity
import com.velmerel.view.premium.specialoffer.NewYearSaleActivity
import org.robolectric.shadows.ShadowToast

/** The paywall Activities opened by their intents: the stand-in's prices, an unpaid purchase, the exit rules, the premium path. */
@RunWith(AndroidJUnit4::class)
class PaywallActivitiesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The grant is cleared after every test, so a test that grants premium cannot leak it into the
     * next one.
     */
    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    /**
     * The reified type fixes both the intent target and the scenario type; the extras lambda is
     * applied to the intent before launch.
     */
    private inline fun <reified A : Activity> open(extras: Intent.() -> Unit = {}) = ActivityScenario.launchActivityForResult<A>(
        Intent(ApplicationProvider.getApplicationContext(), A::class.java).apply(extras)
    )

    @Test
    fun singlePlanPaywallShowsThePriceAndAPurchaseStaysUnpaid() {
        val scenario = open<PremiumActivity> { putExtra(IntentExtras.PREMIUM_SOURCE, "Followed Categories Screen") }
        compose.onNodeWithText("$29.99 a year").assertExists()
        compose.onNodeWithText("Start my premium").performClick()
        compose.onNodeWithText("The purchase was not completed").assertExists()
        // An unpaid purchase leaves the paywall open.
        scenario.onActivity { assertFalse(it.isFinishing) }
    }

    @Test
    fun singlePlanPaywallClosesWithPremiumAfterTheTestGrant() {
        BillingStandIn.grantPremiumForTest(true)
        val scenario = open<PremiumActivity> { putExtra(IntentExtras.PREMIUM_SOURCE, "Followed Categories Screen") }
        compose.onNodeWithText("Start my premium").performClick()
        compose.waitForIdle()
        // scenario.result waits for the activity to finish, so this also proves that the paywall
        // closed.
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
    }

    @Test
    fun saleScreenCountsItsShowsAPurchaseStaysUnpaidAndLeavingAsksFirst() {
        val scenario = open<SalePaywallActivity>()
        // The count is 1 because this is the first show in this test.
        assertEquals(1, SettingsManager.getSaleScreenOpenCount())
        compose.onNodeWithText("$19.99", substring = true).assertExists()
        compose.onNodeWithText("Get the sale price").performClick()
        compose.onNodeWithText("The purchase did not go through").assertExists()
        // For an unpaid user, back brings up a confirmation instead of closing.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Leave the offer?").assertExists()
        compose.onNodeWithText("Leave").performClick()
        // Confirming Leave finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
    }

    @Test
    fun saleScreenLetsAPremiumUserLeaveAtOnce() {
        BillingStandIn.grantPremiumForTest(true)
        val scenario = open<SalePaywallActivity>()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
    }

    @Test
    fun optionsScreenOpensFromOtherPlansAndListsTheStoresPlans() {
        // use closes the sale screen once its Other plans intent has been read from its shadow.
        open<SalePaywallActivity>().use { scenario ->
            compose.onNodeWithText("Other plans").performClick()
            scenario.onActivity { assertEquals(OptionsActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className) }
        }
        open<OptionsActivity>().onActivity {
            compose.onNodeWithText("$29.99").assertExists()
            compose.onNodeWithText("Terms of use").performClick()
            // The terms row starts an intent carrying the terms URL as its data.
            assertEquals("http://localhost:8080/terms", shadowOf(it).nextStartedActivity.dataString)
        }
    }

    @Test
    fun dualPaywallShowsThePlansWithTrialDaysAndAnUnpaidPurchaseStaysOpen() {
        val scenario = open<DualPremiumActivity>()
        compose.onNodeWithText("$29.99").assertExists()
        // Tapping the monthly trial row selects that plan before the purchase.
        compose.onNodeWithText("$4.99 · 7 days free").performClick()
        compose.onNodeWithText("Start my premium").performClick()
        compose.onNodeWithText("The purchase was not completed").assertExists()
        scenario.onActivity { assertFalse(it.isFinishing) }
    }

    @Test
    fun newDualPaywallReturnsTheSelectedPlanAfterTheTestGrant() {
        BillingStandIn.grantPremiumForTest(true)
        val scenario = open<NewDualPremiumActivity>()
        compose.onNodeWithText("$4.99 · 7 days free").performClick()
        compose.onNodeWithText("Start my premium").performClick()
        compose.waitForIdle()
        // The result extra names the plan selected before the purchase.
        assertEquals("monthly", scenario.result.resultData.getStringExtra(IntentExtras.PREMIUM_RESULT))
    }

    @Test
    fun winbackPaywallRestoresNothingAndClosesToTheHome() {
        // OPEN_HOME_ON_CLOSE makes closing the winback start the home.
        val scenario = open<PremiumWinbackActivity> { putExtra(IntentExtras.OPEN_HOME_ON_CLOSE, true) }
        compose.onNodeWithText("Maybe later").performClick()
        compose.onNodeWithText("The purchase was not completed").assertExists()
        scenario.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            assertEquals(QuotesHomeActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun newWinbackPaywallOpensTheNewOptionsScreenWhoseTapsExplainThePlans() {
        open<NewWinbackPremiumActivity>().use { scenario ->
            compose.onNodeWithText("Other plans").performClick()
            scenario.onActivity { assertEquals(NewPremiumOptionsActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className) }
        }
        open<NewPremiumOptionsActivity>()
        // performScrollTo brings the row into view, since a click needs the node on screen.
        compose.onNodeWithText("About the lifetime plan").performScrollTo().performClick()
        assertEquals("The lifetime plan is paid once", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newYearSaleCountsItsShowsAndAnUnpaidPurchaseStaysOpen() {
        val scenario = open<NewYearSaleActivity>()
        // newYearSaleOpenCount is incremented on each open, so one open gives 1.
        assertEquals(1, SettingsManager.newYearSaleOpenCount)
        compose.onNodeWithText("$19.99", substring = true).assertExists()
        compose.onNodeWithText("Get the sale price").performClick()
        compose.onNodeWithText("The purchase did not go through").assertExists()
        scenario.onActivity { assertFalse(it.isFinishing) }
    }

    @Test
    fun newYearSaleKeepsAShownMessageWhenTheNextResultArrives() {
        open<NewYearSaleActivity>()
        compose.onNodeWithText("Restore").performClick()
        compose.onNodeWithText("The purchase did not go through").assertExists()
        BillingStandIn.grantPremiumForTest(true)
        compose.onNodeWithText("Get the sale price").performClick()
        compose.onNodeWithText("The purchase did not go through").assertExists()
    }

    @Test
    fun discountJourneyClosesWithoutAResultWhenThePurchaseFails() {
        val scenario = open<DiscountJourneyActivity>()
        // The arrow row shows the full price followed by the sale price.
        compose.onNodeWithText("$29.99 → $19.99").assertExists()
        compose.onNodeWithText("Get the sale price").performClick()
        compose.waitForIdle()
        assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast())
        // A failed purchase shows a toast and finishes with RESULT_CANCELED rather than staying
        // open.
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
    }
}
