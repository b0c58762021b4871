/*
 * Turns a survey link into one that carries app, device and account details as query parameters,
 * and leaves other links as they are. resolveFormUrl is the entry point. It logs the incoming URL
 * and checks it against a short list of survey addresses with isTypeformUrl. Only on a match does
 * it call buildFormUrl, which strips the link's own query and appends values from the settings,
 * theme and category managers and from three system-service checks. The result is logged again and
 * returned.
 */
package app.form

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ThemeManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import utils.DeviceInfo
import util.LogRegistry

object FormUrlBuilder {

    private fun batteryStatus(context: Context): String {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val isIgnoring = pm.isIgnoringBatteryOptimizations("com.velmerel.lk")
        return if (isIgnoring) "notOptimized" else "optimized"
    }

    private fun notificationStatus(context: Context): String {
        val notificationManager = NotificationManagerCompat.from(context)
        val isEnabled = notificationManager.areNotificationsEnabled()
        return if (isEnabled) "enabled" else "disabled"
    }

    /**
     * Exact-alarm permission can only be queried from API level S onward; older versions return a
     * fixed placeholder string instead.
     */
    private fun alarmStatus(context: Context): String {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) "enabled" else "disabled"
        } else "unkown"
    }

    /**
     * Joins the category names with commas and no spaces, so an empty category list gives an empty
     * string.
     */
    private val categoriesList: String
        get() = CategoryManager.categories.joinToString(",") { it }

    private fun buildFormUrl(url: String, context: Context): String {
        // toHttpUrl throws IllegalArgumentException when the string is not a valid http or https
        // URL, so a malformed survey link fails here.
        val httpUrl = url.toHttpUrl()

        // Drop any existing query parameters before adding the app's own
        var builder = httpUrl.newBuilder()
        httpUrl.queryParameterNames.forEach { name ->
            builder = builder.removeAllQueryParameters(name)
        }

        // Values mix String and Int, so each one is turned into text when it is added; for
        // example, codeversion 1000694 becomes "1000694".
        val params = mapOf(
            "platform" to "Android",
            "app" to "lk",
            "version" to "5.3.0 (1000694)",
            "nameversion" to "5.3.0",
            "codeversion" to 1000694,
            "osversion" to Build.VERSION.RELEASE,
            "device" to "${DeviceInfo.manufacturer}_${Build.DEVICE}",
            "language" to SettingsManager.language,
            "currentheme" to (ThemeManager.getCurrentTheme().name ?: ""),
            "subscription" to SettingsManager.subscriptionStatus,
            "tier" to SettingsManager.premiumTier,
            "autorenewal" to SettingsManager.subscriptionAutoRenewalStatus,
            "premium" to if (SettingsManager.isPremiumUser()) "YES" else "NO",
            "mode" to if (SettingsManager.isDarkMode()) "DARK" else "LIGHT",
            "categories" to categoriesList,
            "battery" to batteryStatus(context),
            "alarm" to alarmStatus(context),
            "notifications" to notificationStatus(context),
            "distinct_id" to SettingsManager.mixpanelDistinctId
        )

        // addQueryParameter percent-encodes each value, so spaces, commas and parentheses arrive
        // encoded, and parameters keep the insertion order of mapOf.
        params.forEach { (key, value) ->
            builder = builder.addQueryParameter(key, value.toString())
        }

        return builder.build().toString()
    }

    private fun isTypeformUrl(url: String): Boolean {
        val typeformDomains = listOf(
            "https://form.typeform.com/",
            "https://surveys.example"
        )
        // Matches a substring anywhere in the URL, not only at its start, so an address that
        // merely contains one of these strings also counts.
        return typeformDomains.any { url.contains(it) }
    }

    fun resolveFormUrl(context: Context, baseUrl: String): String {
        LogRegistry.trackers().forEach { it.track("FormUrlBuilder", "URL --> $baseUrl") }
        val finalUrl = if (isTypeformUrl(baseUrl)) buildFormUrl(baseUrl, context) else baseUrl
        LogRegistry.trackers().forEach { it.track("FormUrlBuilder", "POST URL --> $finalUrl") }
        return finalUrl
    }
}
