/*
 * A titled list of user quotes; name and quotes() return the fields as they are.
 */
package com.velmerel.model

/** A user's collection of quotes. */
data class Collection(val id: String, val title: String, val quotes: List<UserQuote> = emptyList()) {
    val name: String get() = title

    fun quotes(): List<UserQuote> = quotes
}
