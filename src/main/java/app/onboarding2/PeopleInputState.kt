/*
 * Holds one person entry's name and entry kind; PersonEntry names the same type.
 */
package app.onboarding2

import app.tables.EntryKind

typealias PersonEntry = PeopleInputState

data class PeopleInputState(
    val name: String = "",
    val state: EntryKind = EntryKind.Add
)
