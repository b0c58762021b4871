package com.velmerel.model

data class UserQuote(val id: String, val quote: String, val date: Long = 0L) {
    /** A quote of the given text with no id yet. */
    constructor(htmlContent: String) : this(id = "", quote = htmlContent)

    /** A copy stamped with now. */
    fun withNewDate(): UserQuote = copy(date = System.currentTimeMillis())
}
