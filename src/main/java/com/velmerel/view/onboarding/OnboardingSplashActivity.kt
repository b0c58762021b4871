/*
 * Adds the onboarding fragment on first launch and waits for its "SplashNavigation" result to
 * decide where to go. The listener is bound to this activity's lifecycle, so a result is delivered
 * only while the splash is started.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.velmerel.managers.PaywallManager
import com.velmerel.view.onboarding.lk.OnboardingLKFragment
import com.velmerel.view.quotes.QuotesHomeActivity

/**
 * The launcher. Hosts OnboardingLKFragment and follows its "SplashNavigation" result: "home" opens
 * the quotes home, "premium" the paywall over the home; either way the splash finishes.
 */
class OnboardingSplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.setFragmentResultListener("SplashNavigation", this) { _, result ->
            val home = Intent(this, QuotesHomeActivity::class.java)
            // Only the exact string "premium" opens the paywall. Any other or missing value opens
            // the home alone.
            if (result.getString("result") == "premium") {
                // The home opens beneath the paywall, so that closing the paywall shows it.
                startActivities(arrayOf(home, PaywallManager.createIntent(this).putExtra("from_splash", true)))
            } else {
                startActivity(home)
            }
            // Finishing removes the splash, so going back from the home or paywall does not return
            // to it.
            finish()
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, OnboardingLKFragment())
                .commit()
        }
    }
}
