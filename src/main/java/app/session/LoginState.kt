package app.session

/** Where the user stands with the account sign-in. */
enum class LoginState { NEVER_LOGGED, LOGGED_ACTIVE, LOGGED_OUT }
