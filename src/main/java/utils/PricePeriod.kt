package utils

import android.content.Context
import com.velmerel.R

/** "Then <price> per <period>". */
fun formatPricePeriod(context: Context, price: String, billingPeriod: String): String =
    context.getString(R.string.price_period, price, billingPeriod)
