/*
 * Holds a named section together with its list of item strings.
 */
package view.menu.settings

data class MenuSection(val name: String, val items: List<String>) {
}
