/*
 * Holds the title and description text of one welcome page.
 */
package onboarding.welcome

data class WelcomePageTitle(val title: String, val subtitle: String)
