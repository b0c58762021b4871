package util

/** A favourite's quote id as the number the account's tables key it by; throws NumberFormatException otherwise. */
fun String.toFavoriteIdLong(): Long = toLong()
