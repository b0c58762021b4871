package com.velmerel.managers

import android.content.Context
import android.content.Intent
import com.velmerel.view.premium.PremiumSaleActivity

/** Opens the app's current paywall. */
object PaywallManager {
    /** The paywall that reads the splash's "from_splash" extra. */
    fun createIntent(context: Context): Intent =
        Intent(context, PremiumSaleActivity::class.java)
}
