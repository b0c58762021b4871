package utils

import android.content.Context
import com.velmerel.R

/** "Then <price> per <period>". */
fun formatPricePeriod(context: Context, price: String, billingPeriod: String): String =
    context.getString(R.string.price_period, price, billingPeriod)

/** The plan's price per month (the onboarding paywall's price line). */
fun formatOfferDescription(context: Context, offer: String, price: String): String =
    app.onboarding.formatPriceString(context, offer, price)
