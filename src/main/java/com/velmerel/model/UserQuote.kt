package com.velmerel.model

data class UserQuote(val id: String, val quote: String, val date: Long = 0L) {
    /** A copy stamped with now. */
    fun withNewDate(): UserQuote = copy(date = System.currentTimeMillis())
}
