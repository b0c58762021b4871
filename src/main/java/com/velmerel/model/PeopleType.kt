/*
 * Groups of people with string-resource titles. fromName needs the exact, case-sensitive enum name
 * and gives null for anything else.
 */
package com.velmerel.model

import androidx.annotation.StringRes
import com.velmerel.R

/** The groups of people the user sends kindness to. */
enum class PeopleType(@StringRes val title: Int) {
    Friends(R.string.people_friends), Family(R.string.people_family), Partner(R.string.people_partner);

    companion object {
        fun fromName(name: String): PeopleType? = entries.firstOrNull { it.name == name }
    }
}
