package entities

/** Kind of home-screen widget: the quotes widget follows the app's theme selection, the custom one keeps its own. */
enum class WidgetType { standard, custom }
