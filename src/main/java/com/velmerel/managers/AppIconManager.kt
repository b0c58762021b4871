/*
 * Switches the app's launcher entry by changing which SplashScreenActivity_<key> component is
 * enabled, and stores the chosen icon name and an activation flag in shared preferences.
 * activateAppIcons enables the appicon0 variant and disables OnboardingSplashActivity. selectIcon
 * returns the current variant to its default state and enables the new one. resetIcon returns the
 * current variant to default and stores appicon0_show. Icon lists come from AppIconRepository, and
 * the selected flag is recomputed from the stored name on each call.
 */
package com.velmerel.managers

import model.AppIcon
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.edit
import repository.AppIconRepository
import util.PreferenceStore

object AppIconManager {

    private fun prefs(): SharedPreferences = PreferenceStore.sharedPreferences(ServiceLocator.context)

    private fun withSelectedFlag(icons: List<AppIcon>): List<AppIcon> {
        val selectedName = getSelectedIconName()
        // Marks the icon whose name equals the stored name. If none matches, every icon comes back
        // unselected.
        return icons.map { icon -> icon.copy(selected = icon.name == selectedName) }
    }

    // ------------------------------------------------------------------
    // MARK: - Public API
    // ------------------------------------------------------------------

    fun activateAppIcons(context: Context) {
        Analytics.logEvent("Change Icon Mode")
        Analytics.logEvent("App Icon Screen - Activate Button Tapped")
        val pm = context.packageManager
        // DONT_KILL_APP keeps the process running while component states change.
        pm.setComponentEnabledSetting(
            ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.SplashScreenActivity_appicon0"),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP,
        )
        pm.setComponentEnabledSetting(
            ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.OnboardingSplashActivity"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP,
        )
        saveIconsActivated(true)
    }

    fun getSelectedIconName(): String? {
        // Falls back to appicon0_show when no name has been saved.
        return prefs().getString("app_icon_selectedcom.hrd.lk", "appicon0_show")
    }

    fun getSelectedIcon(): AppIcon {
        val name = getSelectedIconName()
        val icons = getIcons()
        // When the stored name matches no icon, the first repository icon is returned. This throws
        // if the repository list is empty.
        return icons.firstOrNull { it.name == name } ?: icons.first()
    }

    fun getIcons(): List<AppIcon> = withSelectedFlag(AppIconRepository.getAll())

    fun isOnboardingSplashDisabled(): Boolean {
        val pm = ServiceLocator.context.packageManager
        val state = pm.getComponentEnabledSetting(
            ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.OnboardingSplashActivity")
        )
        // Only an explicitly set DISABLED state counts. A component still in its DEFAULT state
        // reports false here.
        return state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    }

    fun selectIcon(context: Context, appIcon: AppIcon) {
        Analytics.logEventWithProperty(
            "Selected Icon",
            "Icon" to appIcon.iconName,
        )
        Analytics.logEventWithProperty(
            "App Icon Screen - Icon Selected",
            "Icon" to appIcon.iconName,
        )

        val pm = context.packageManager

        // The suffix is the stored name without _show, e.g. appicon0_show maps to
        // SplashScreenActivity_appicon0. It must be read before saveSelectedIconName overwrites
        // the stored name.
        val currentKey = getSelectedIconName()!!.replace("_show", "")
        pm.setComponentEnabledSetting(
            ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.SplashScreenActivity_$currentKey"),
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            PackageManager.DONT_KILL_APP,
        )
        // A null iconName is stored as an empty string.
        saveSelectedIconName(appIcon.iconName ?: "")

        val newKey = (appIcon.iconName ?: "").replace("_show", "")
        pm.setComponentEnabledSetting(
            ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.SplashScreenActivity_$newKey"),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP,
        )
        WidgetRefresher.refresh(context)
    }

    fun resetIcon(context: Context) {
        val pm = context.packageManager
        val currentKey = getSelectedIconName()?.replace("_show", "") ?: return
        pm.setComponentEnabledSetting(
            ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.SplashScreenActivity_$currentKey"),
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            PackageManager.DONT_KILL_APP,
        )
        // Only the stored name goes back to appicon0_show. No variant is enabled here, and
        // OnboardingSplashActivity keeps whatever state it had.
        saveSelectedIconName("appicon0_show")
    }

    // ------------------------------------------------------------------
    // MARK: - Persistence
    // ------------------------------------------------------------------

    fun saveSelectedIconName(iconName: String) {
        // getSelectedIconName reads this value back under the same key.
        prefs().edit { putString("app_icon_selectedcom.hrd.lk", iconName) }
    }

    fun saveIconsActivated(activated: Boolean) {
        prefs().edit { putBoolean("app_icons_activatedcom.hrd.lk", activated) }
    }
}
