/*
 * Two fixed lookups: a dark-theme flag that always returns false, and a key-to-list map whose
 * unknown keys give an empty list.
 */
package config

/** Feature flags of the onboarding; the built-in dark default theme is off. */
object OnboardingConfig {
    fun isDarkDefaultThemeEnabled(): Boolean = false
}

/** The flavors each feature is on for. */
object CollectionUtils {
    private val lists = mapOf("facts" to listOf("facts"))

    fun listFor(key: String): List<String> = lists[key].orEmpty()
}
