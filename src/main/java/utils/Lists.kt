/*
 * Copies a list into a new ArrayList that the caller may change.
 */
package utils

fun <T> List<T>.toArrayList(): ArrayList<T> = ArrayList(this)
