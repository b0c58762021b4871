package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.velmerel.managers.PaywallManager
import com.velmerel.view.onboarding.lk.OnboardingLKFragment
import com.velmerel.view.quotes.QuotesHomeActivity

/**
 * The launcher. Hosts OnboardingLKFragment and follows its "SplashNavigation" result: "home" opens
 * the quotes home, "premium" the paywall; either way the splash finishes.
 */
class OnboardingSplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.setFragmentResultListener("SplashNavigation", this) { _, result ->
            val next = if (result.getString("result") == "premium") {
                PaywallManager.createIntent(this).putExtra("from_splash", true)
            } else {
                Intent(this, QuotesHomeActivity::class.java)
            }
            startActivity(next)
            finish()
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, OnboardingLKFragment())
                .commit()
        }
    }
}
