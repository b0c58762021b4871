/*
 * Lists the gender choices with the key each stores and maps every one to its localized label; the
 * exhaustive when means a new entry needs a label here too.
 */
package models

import android.content.Context
import com.velmerel.R

/** The gender identities the user can pick; [key] is what is stored and sent. */
enum class Gender(val key: String) { Female("female"), Male("male"), Other("other"), NotToSay("not_to_say") }

fun Gender.displayName(context: Context): String = context.getString(
    when (this) {
        Gender.Female -> R.string.gender_female
        Gender.Male -> R.string.gender_male
        Gender.Other -> R.string.gender_other
        Gender.NotToSay -> R.string.gender_not_to_say
    }
)
