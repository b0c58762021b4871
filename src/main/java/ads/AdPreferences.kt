/*
 * Keeps one shared instance that picks house-ad cards in a fixed rotation, opens the app's social
 * pages in an outside app, and lists the premium carousel's sections. The rotation position is
 * kept in shared preferences, so it survives restarts and advances by one on every call.
 */
package ads

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.edit
import com.velmerel.R
import com.velmerel.managers.ServiceLocator
import util.PreferenceStore

/** The house ads: which card comes next (in turn), the app's social pages and the premium carousel's pages. */
class AdPreferences private constructor() {
    class Section(val title: Int, val icon: Int)

    private val rotation = listOf("our_apps", "app", "network", "twitter", "tiktok", "facebook", "pinterest", "isntagram", "sections", "widget")

    fun nextAdType(context: Context): String {
        val prefs = PreferenceStore.sharedPreferences(context)
        val index = prefs.getInt("pref_next_ad_typecom.hrd.lk", 0)
        /**
         * The next index is saved before returning. A stored 9 with ten entries returns the last
         * entry and stores 0; an out-of-range stored 25 returns entry 5 and stores 6.
         */
        prefs.edit { putInt("pref_next_ad_typecom.hrd.lk", (index + 1) % rotation.size) }
        return rotation[index % rotation.size]
    }

    /**
     * The new-task flag lets the start succeed from a context that is not an activity.
     */
    private fun open(url: String) = ServiceLocator.context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )

    fun openFacebook() = open("https://www.facebook.com/velmerel")
    fun openTwitter() = open("https://twitter.com/velmerel")
    fun openTikTok() = open("https://www.tiktok.com/@velmerel")
    fun openPinterest() = open("https://www.pinterest.com/velmerel")
    fun openInstagram() = open("https://www.instagram.com/velmerel")

    fun sectionsFor(context: Context): List<Section> = listOf(
        Section(R.string.ad_section_themes, R.drawable.ad_section_themes),
        Section(R.string.ad_section_widgets, R.drawable.ad_section_widgets),
        Section(R.string.ad_section_no_ads, R.drawable.ad_section_no_ads),
    )

    companion object {
        val instance = AdPreferences()
    }
}
