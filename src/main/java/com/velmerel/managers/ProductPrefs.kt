/*
 * Stores per-product price, intro and trial data in shared preferences and builds ProductItem
 * lists from it. Each getter and setter turns a product name into a key: it matches the name,
 * ignoring case, against the localized strings in skuByResId, then wraps the matched SKU, or a
 * fallback, in a field prefix and a fixed suffix. loadProducts goes through the fixed list of
 * product ids and reads every field for each one, so values written with the setters appear on the
 * next load.
 */
package com.velmerel.managers

import products.ProductItem
import android.content.Context
import com.velmerel.R
import util.PreferenceStore

object ProductPrefs {
    /**
     * Read from ServiceLocator on every access rather than cached, so every call needs
     * ServiceLocator.context to be set.
     */
    private val context: Context get() = ServiceLocator.context

    /**
     * The suffix goes after the name, e.g. ("pref_product_", "annual") gives
     * "pref_product_annualcom.velmerel.lk".
     */
    private fun buildPrefKey(prefix: String, name: String): String = prefix + name + "com.velmerel.lk"

    // Maps a product name to its stored SKU key, or returns the fallback when the name is unknown.
    private fun resolveSku(productName: String, fallback: String): String =
        skuByResId.entries.firstOrNull {
            // Compares against each resource's current localized text, and the first matching map
            // entry wins. Any name whose text matches no entry resolves to the fallback, so all
            // such names share the same fallback keys.
            productName.equals(context.getString(it.key), ignoreCase = true)
        }?.value ?: fallback

    /**
     * The order here is the order in which loadProducts returns items; all entries but one are
     * string resource texts.
     */
    private fun getAllProductIds(): List<String> {
        return listOf(
            context.getString(R.string.lifetime),
            context.getString(R.string.annual),
            context.getString(R.string.annual_sale),
            context.getString(R.string.ad1),
            context.getString(R.string.ad2),
            context.getString(R.string.ad3),
            context.getString(R.string.annual_q224),
            context.getString(R.string.annual_sale_q224),
            context.getString(R.string.monthly_q224),
            context.getString(R.string.annual_testing),
            context.getString(R.string.annual_post_onboarding),
            context.getString(R.string.annual_q125),
            context.getString(R.string.annual_sale_q425),
            context.getString(R.string.monthly_q125),
            context.getString(R.string.annual_sale_q125),
            context.getString(R.string.monthly_base),
            context.getString(R.string.monthly_no_trial),
            "pref_product_trial_time_monthlycom.hrd.lk",
            context.getString(R.string.app_yearly_trial),
            context.getString(R.string.app_yearly_no_trial),
            context.getString(R.string.app_monthly_no_trial),
            context.getString(R.string.app_yearly_sale_no_trial),
            context.getString(R.string.app_yearly_special_event_no_trial)
        )
    }

    fun getYearlyTrialSku(): String = context.getString(R.string.app_yearly_trial)
    fun getLifetimeSku(): String = context.getString(R.string.lifetime)

    /**
     * Returns the lifetime text first, then the monthly_standard text.
     */
    fun getSubscriptionSkus(): List<String> {
        return buildList {
            add(context.getString(R.string.lifetime))
            add(context.getString(R.string.monthly_standard))
        }
    }

    /**
     * Rebuilds the whole product list from preferences on each call and returns the first item
     * whose sku equals the argument, or null if none does.
     */
    fun findProductBySku(sku: String): ProductItem? {
        return loadProducts().firstOrNull { it.sku == sku }
    }

    fun getMicroIntro(productName: String): String {
        // Example: a name matching the annual resource text gives the key
        // "pref_product_micro_intro_annualcom.velmerel.lk".
        val key = buildPrefKey("pref_product_micro_intro_", resolveSku(productName, "pref_product_micro_monthlycom.hrd.lk"))
        // The "" default keeps the result non-null when the key is absent; storing null through a
        // setter removes the key, so reads give "" again.
        return PreferenceStore.preferences(context).getString(key, "")!!
    }

    fun getIntro(productName: String): String {
        val key = buildPrefKey("pref_product_intro_", resolveSku(productName, "pref_product_monthlycom.hrd.lk"))
        return PreferenceStore.preferences(context).getString(key, "")!!
    }

    fun getMicroValue(productName: String): String {
        val key = buildPrefKey("pref_product_micro_", resolveSku(productName, "pref_product_micro_monthlycom.hrd.lk"))
        return PreferenceStore.preferences(context).getString(key, "")!!
    }

    fun getProductValue(productName: String): String {
        val key = buildPrefKey("pref_product_", resolveSku(productName, "pref_product_monthlycom.hrd.lk"))
        return PreferenceStore.preferences(context).getString(key, "")!!
    }

    fun getTrialDays(productName: String): Int {
        // A non-null override from Clock wins over the stored value, both on direct calls and
        // inside loadProducts.
        Clock.overrideTrialDays()?.let { return it }
        val key = buildPrefKey("pref_product_trial_time_", resolveSku(productName, "pref_product_trial_time_monthlycom.hrd.lk"))
        // Returns 0 when no trial length has been stored.
        return PreferenceStore.preferences(context).getInt(key, 0)
    }

    /**
     * Each field getter resolves the id through resolveSku on its own, so one item costs several
     * resource scans.
     */
    fun loadProducts(): List<ProductItem> = getAllProductIds().map { productId ->
        ProductItem(
            productId,
            getTrialDays(productId),
            getProductValue(productId),
            getMicroValue(productId),
            getIntro(productId),
            getMicroIntro(productId)
        )
    }

    /**
     * Each setter uses the same prefix and fallback as its getter, so a value written here is read
     * back there; apply persists it asynchronously.
     */
    fun setMicroIntro(productName: String, value: String?) {
        val key = buildPrefKey("pref_product_micro_intro_", resolveSku(productName, "pref_product_micro_monthlycom.hrd.lk"))
        PreferenceStore.preferences(context).edit().putString(key, value).apply()
    }

    fun setIntro(productName: String, value: String?) {
        PreferenceStore.preferences(context).edit()
            .putString(buildPrefKey("pref_product_intro_", resolveSku(productName, "pref_product_monthlycom.hrd.lk")), value)
            .apply()
    }

    fun setMicroValue(productName: String, value: String?) {
        PreferenceStore.preferences(context).edit()
            .putString(buildPrefKey("pref_product_micro_", resolveSku(productName, "pref_product_micro_monthlycom.hrd.lk")), value)
            .apply()
    }

    fun setProductValue(productName: String, value: String?) {
        PreferenceStore.preferences(context).edit()
            .putString(buildPrefKey("pref_product_", resolveSku(productName, "pref_product_monthlycom.hrd.lk")), value)
            .apply()
    }

    fun setTrialDays(productName: String, days: Int) {
        PreferenceStore.preferences(context).edit()
            .putInt(buildPrefKey("pref_product_trial_time_", resolveSku(productName, "pref_product_trial_time_monthlycom.hrd.lk")), days)
            .apply()
    }

    /**
     * The keys are resource ids whose text is looked up at match time, so matching follows the
     * current locale.
     */
    private val skuByResId = mapOf(
        R.string.lifetime to "lifetime",
        R.string.annual to "annual",
        R.string.annual_sale to "annual_sale",
        R.string.monthly to "monthly",
        R.string.annual_q224 to "annual_q224",
        R.string.annual_sale_q224 to "annual_sale_q224",
        R.string.monthly_q224 to "monthly_q224",
        R.string.ad1 to "ad1",
        R.string.ad2 to "ad2",
        R.string.ad3 to "ad3",
        R.string.annual_testing to "annual_testing",
        R.string.annual_post_onboarding to "annual_post_onboarding",
        R.string.app_yearly_trial to "app_yearly_trial",
        R.string.app_yearly_no_trial to "app_yearly__no_trial",
        R.string.app_monthly_no_trial to "app_monthly_no_trial",
        R.string.app_yearly_sale_no_trial to "app_yearly_sale_no_trial",
        R.string.app_yearly_special_event_no_trial to "app_yearly_special_event_no_trial"
    )
}
