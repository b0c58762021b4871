/*
 * Describes a selectable app icon, where iconName may be null and selected defaults to false.
 */
package model

data class AppIcon(val name: String, val iconName: String?, val selected: Boolean = false)
