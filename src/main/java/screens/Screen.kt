package screens

/** The app's navigation layouts; the user's choice is stored through AppLanguage.setNewNavigation. */
enum class Screen { NewNavigation }
