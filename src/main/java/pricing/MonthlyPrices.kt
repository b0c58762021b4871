/*
 * Works out the monthly price of the sale product from its yearly price in micro-units.
 */
package pricing

import android.content.Context
import billing.BillingStandIn
import com.velmerel.R
import java.text.NumberFormat
import java.util.Locale

/** The sale product's yearly price per month. */
object MonthlyPrices {
    fun monthlyPrice(context: Context): String {
        val product = BillingStandIn.products().first { it.sku == context.getString(R.string.sale_product_id) }
        // Dividing by 12,000,000 turns micro-units into one month's amount; for example,
        // 59,990,000 micro-units gives 4.999, formatted as $5.00.
        return NumberFormat.getCurrencyInstance(Locale.US).format(product.priceMicros / 12_000_000.0)
    }
}
