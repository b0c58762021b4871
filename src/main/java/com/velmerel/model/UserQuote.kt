package com.velmerel.model

data class UserQuote(val id: String, val quote: String, val date: Long = 0L) {
    /** A new quote from its text, with a fresh id. */
    constructor(htmlContent: String) : this(id = java.util.UUID.randomUUID().toString(), quote = htmlContent)

    /** A copy stamped with now. */
    fun withNewDate(): UserQuote = copy(date = System.currentTimeMillis())

    /** The id as the account's quote UUID: a numeric id is zero-padded into one. */
    fun idQuote(): String = id.toLongOrNull()?.let { "00000000-0000-0000-0000-%012d".format(it) } ?: id
}
