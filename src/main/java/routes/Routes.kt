/*
 * Route strings for navigation: the More-menu screens sit under "more/" and the mute screens under
 * "settings/", the same prefixes as the two Routes graphs.
 */
package routes

/** The navigation graphs of the More menu. */
enum class Routes(val value: String) { More("more"), Settings("settings") }

/** The More menu's sections; [value] is the route, and what MenuSectionActivity's SECTION extra holds. */
enum class Screen(val value: String) {
    IconApp("more/icon-app"), Reminders("more/reminders"), RemindersIssue("more/reminders/issue"),
    RemindersFaq("more/reminders/faq"), Widget("more/widget"), Gender("more/gender"),
    ContentPreferences("more/content-preferences"), Mode("more/mode"), Language("more/language"),
    Streaks("more/streaks"), Sounds("more/sounds"), Username("more/username"), MonkeyTaps("more/monkeytaps"),
    Help("more/help"), EarnPremium("more/earn-premium"), Vote("more/vote"), Mute("settings/mute"),
    /**
     * AddMute's route ends in a query argument whose {muteWord} placeholder must be filled before
     * navigating.
     */
    AddMute("settings/mute/add-mute?muteWord={muteWord}"), Voice("more/voice"),
}
