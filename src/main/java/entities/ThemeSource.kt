package entities

/** Where a theme comes from: the app's catalogue or the user's editor. */
enum class ThemeSource { App, Custom }
