package models

/** A language the app offers: the name shown for it ([languageCode]) and its ISO code ([code]). */
data class Language(val languageCode: String, val code: String)
