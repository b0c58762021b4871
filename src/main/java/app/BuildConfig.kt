/*
 * Holds compile-time build constants that other code reads directly.
 */
package app

/** The build's flavor. */
object BuildConfig {
    const val FLAVOR = "lk"

    /** The share type of the default popup share. */
    const val DEFAULT_PACKAGE_NAME_POPUP = "com.velmerel.lk.popup"
}
