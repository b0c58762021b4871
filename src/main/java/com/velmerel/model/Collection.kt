package com.velmerel.model

/** A named collection of the user's quotes. */
data class Collection(val id: String, val title: String, val quotes: List<UserQuote>)
