/*
 * Builds premium offer models and a masked price string. parseDisplayPrice swaps each digit run in
 * a PremiumProduct price for "0.00", so "$4.99 / 1 yr" becomes "$0.00 / 0.00 yr". Each factory
 * resolves its strings from the given Context when called. Annual offers set title and bottom
 * text, and sale offers set title and a center line.
 */
package premium

import com.velmerel.R.string as ResourceIds
import android.content.Context

// Replaces every number in the price text with a zero placeholder; blank prices give "0.00".
fun PremiumProduct.parseDisplayPrice(): String = price
    .takeIf { it.isNotBlank() }
    ?.replace(Regex("""\d[\d.,]*\d|\d"""), "0.00")
    ?: "0.00"

// === factories (each receives a Context from the call site) ===
fun annualOfferWithTrial(context: Context) = PremiumOffer(
    title = context.getString(ResourceIds.premium_offer_title),
    subtitle = context.getString(ResourceIds.premium_offer_trial_subtitle),
    bottom = context.getString(ResourceIds.premium_offer_annual_bottom),
    type = PremiumOfferType.anual,
)

/**
 * Omits subtitle, so PremiumOffer's default for it applies.
 */
fun annualOfferNoTrial(context: Context) = PremiumOffer(
    title = context.getString(ResourceIds.premium_offer_title),
    bottom = context.getString(ResourceIds.premium_offer_annual_bottom),
    type = PremiumOfferType.anual,
)

/**
 * Sets the same fields and resources as annualOfferWithTrial.
 */
fun annualOfferWithTrialAlt(context: Context) = PremiumOffer(
    title = context.getString(ResourceIds.premium_offer_title),
    subtitle = context.getString(ResourceIds.premium_offer_trial_subtitle),
    bottom = context.getString(ResourceIds.premium_offer_annual_bottom),
    type = PremiumOfferType.anual,
)

fun saleOffer(context: Context) = PremiumOffer(
    title = context.getString(ResourceIds.premium_offer_title),
    center = context.getString(ResourceIds.premium_offer_sale_center),
    type = PremiumOfferType.sale,
)

/**
 * Uses the premium_offer_sale_center_alt resource for the center line and otherwise matches
 * saleOffer.
 */
fun saleOfferAlt(context: Context) = PremiumOffer(
    title = context.getString(ResourceIds.premium_offer_title),
    center = context.getString(ResourceIds.premium_offer_sale_center_alt),
    type = PremiumOfferType.sale,
)
