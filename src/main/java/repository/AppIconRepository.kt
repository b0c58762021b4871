/*
 * Returns a new fixed list of two launcher icons, each built from one name used twice.
 */
package repository

import model.AppIcon

/** The launcher icons, one per SplashScreenActivity_<icon> alias of the manifest. */
object AppIconRepository {
    fun getAll(): List<AppIcon> = listOf(
        AppIcon("appicon0_show", "appicon0_show"),
        AppIcon("appicon1_show", "appicon1_show"),
    )
}
