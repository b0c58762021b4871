package app.actions.source

/** Where a quote or category action was started. */
enum class ActionSource { Category }
