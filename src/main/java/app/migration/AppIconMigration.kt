/*
 * Resets the app icon through AppIconManager when a legacy onboarding activity component reports
 * the explicitly disabled state.
 */
package app.migration

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.velmerel.managers.AppIconManager

class AppIconMigration : Migration {
    override fun name(): String = "App Icon"

    override fun migrate(context: Context) {
        super.migrate(context)
        val legacyComponent =
            ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.old.OnboardingSplashActivity")
        val legacyState =
            context.packageManager.getComponentEnabledSetting(legacyComponent)
        // A component left in its default or enabled state skips the reset.
        if (legacyState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            AppIconManager.resetIcon(context)
        }
    }
}
