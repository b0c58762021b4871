/*
 * Reads the language codes from resources and names each language in its own tongue, capitalised
 * by that locale's rules, so "de" becomes "Deutsch". getLocale turns a code into a Locale.
 */
package com.velmerel.managers

import android.content.Context
import com.velmerel.R
import models.Language
import java.util.Locale

/** The languages the app's content comes in, and the locale of each. */
object LanguageManager {
    fun getLanguages(context: Context): List<Language> =
        context.resources.getStringArray(R.array.language_codes).map { code ->
            val locale = Locale.forLanguageTag(code)
            Language(locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }, code)
        }

    /** Null for an empty code, which leaves the app's locale as it is. */
    fun getLocale(code: String): Locale? = code.takeIf { it.isNotBlank() }?.let { Locale.forLanguageTag(it) }
}
