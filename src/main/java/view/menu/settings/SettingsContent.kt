/*
 * Shows the settings list and routes each tapped row to an action. SettingsContent keeps a saved
 * login flag: while it is set, the onboarding sign-in replaces the list and back clears it;
 * otherwise the list shows, sending the Login kind to the flag and every other kind to
 * onSettingsTypeSelected. That function starts MenuSectionActivity with a Screen value, opens a
 * URL through LinkManager, starts a mail intent, or opens the subscription or premium screen
 * depending on SettingsManager.
 */
package view.menu.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.onboarding2.OnboardingLoginScreen
import app.utils.LegalUrls
import com.velmerel.R
import com.velmerel.managers.LinkManager
import com.velmerel.managers.SettingsManager
import com.velmerel.view.home.MenuSectionActivity
import com.velmerel.view.premium.PremiumActivity
import common.Extras
import model.SettingsKind
import routes.Screen
import utils.IntentExtras

object SettingsContent {
    /** The settings list; its login row shows the onboarding's sign-in in the list's place until the sign-in is done. */
    @Composable
    fun SettingsContent(onBack: () -> Unit = ::noopAction) {
        val context = LocalContext.current
        // rememberSaveable keeps the flag across configuration changes, so a rotation during
        // sign-in stays on the sign-in instead of going back to the list.
        var login by rememberSaveable { mutableStateOf(false) }
        if (login) {
            // Registered only while the sign-in shows; a back press then clears the flag and
            // returns to the list rather than passing on to onBack or default handling.
            BackHandler { login = false }
            OnboardingLoginScreen(onNext = { login = false })
        } else {
            // Login is caught here because onSettingsTypeSelected has no Login branch and would
            // send it to else, which does nothing.
            SettingsScreen(onBack) { if (it == SettingsKind.Login) login = true else onSettingsTypeSelected(context, it) }
        }
    }

    /** Opens what the row names: its More section, its web page, the mail to support or the premium screens. */
    fun onSettingsTypeSelected(context: Context, kind: SettingsKind) {
        // Every section opens the same MenuSectionActivity; the calls differ only in the Screen
        // value put under Extras.SECTION.
        fun section(screen: Screen) =
            context.startActivity(Intent(context, MenuSectionActivity::class.java).putExtra(Extras.SECTION, screen.value))
        // Takes a string resource id and opens the URL it resolves to; for example, Instagram
        // resolves R.string.follow_instagram_url and opens that.
        fun page(url: Int) = LinkManager.openUrl(context, context.getString(url))
        when (kind) {
            SettingsKind.ContentPreferences -> section(Screen.ContentPreferences)
            SettingsKind.Gender -> section(Screen.Gender)
            SettingsKind.Mute -> section(Screen.Mute)
            SettingsKind.Sounds -> section(Screen.Sounds)
            SettingsKind.Help -> section(Screen.Help)
            // Privacy and terms addresses come from LegalUrls with the context instead of a single
            // string resource.
            SettingsKind.Privacy -> LinkManager.openUrl(context, LegalUrls.privacy(context))
            SettingsKind.Terms -> LinkManager.openUrl(context, LegalUrls.terms(context))
            SettingsKind.Instagram -> page(R.string.follow_instagram_url)
            SettingsKind.Facebook -> page(R.string.follow_facebook_url)
            SettingsKind.Pinterest -> page(R.string.follow_pinterest_url)
            SettingsKind.Twitter -> page(R.string.follow_twitter_url)
            // ACTION_SENDTO with a mailto: URI built from the support_email resource leaves the
            // choice of mail app to the system.
            SettingsKind.Feedback ->
                context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email))))
            // Premium users get LinkManager's subscriptions intent, started only when it is not
            // null; everyone else gets PremiumActivity with PREMIUM_SOURCE set to "Settings".
            SettingsKind.ManageSubscription -> if (SettingsManager.isPremiumUser()) {
                LinkManager.subscriptionsIntent(context)?.let(context::startActivity)
            } else {
                context.startActivity(Intent(context, PremiumActivity::class.java).putExtra(IntentExtras.PREMIUM_SOURCE, "Settings"))
            }
            else -> {}
        }
    }

    fun noopAction() { }
}
