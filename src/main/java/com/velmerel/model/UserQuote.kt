package com.velmerel.model

data class UserQuote(val id: String, val quote: String, val date: Long = 0L) {
    /** A new quote from its text, with a fresh id. */
    constructor(htmlContent: String) : this(id = java.util.UUID.randomUUID().toString(), quote = htmlContent)

    /** A copy stamped with now. */
    fun withNewDate(): UserQuote = copy(date = System.currentTimeMillis())
}
