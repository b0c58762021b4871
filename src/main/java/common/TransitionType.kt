package common

/** How the themes screen is entered. */
enum class TransitionType { Vertical }
