package app

/** The build's flavor. */
object BuildConfig {
    const val FLAVOR = "lk"
}
