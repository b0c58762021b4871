package model

/** The kind of a TypedCounter; stored by name. */
enum class CounterType { Daily, Weekly, Monthly }
