package com.velmerel.view.onboarding

import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingStandIn
import com.velmerel.managers.AppLanguage
import com.velmerel.view.quotes.QuotesHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import utils.DateUtils
import java.time.LocalDate

/** A launch with the onboarding done goes home, or to the paywall once 3 days have passed. */
@RunWith(AndroidJUnit4::class)
class SplashRoutingTest {
    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    private fun launch(): String? {
        val activity = Robolectric.buildActivity(OnboardingSplashActivity::class.java).setup().get()
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun secondLaunchGoesHomeAndThePaywallComesEveryThreeDays() {
        AppLanguage.setOnboardingDone()
        assertEquals(QuotesHomeActivity::class.java.name, launch())
        assertEquals(DateUtils.today(), AppLanguage.storedLanguage())

        AppLanguage.storeLanguage(LocalDate.now().minusDays(2).toString())
        assertEquals(QuotesHomeActivity::class.java.name, launch())

        AppLanguage.storeLanguage(LocalDate.now().minusDays(3).toString())
        assertEquals("com.velmerel.view.premium.PremiumSaleActivity", launch())
        assertEquals(DateUtils.today(), AppLanguage.storedLanguage())

        BillingStandIn.grantPremiumForTest(true)
        AppLanguage.storeLanguage(LocalDate.now().minusDays(5).toString())
        assertEquals(QuotesHomeActivity::class.java.name, launch())
    }
}
