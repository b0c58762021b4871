package com.velmerel.model

/** A quote ready to draw: its place in the feed and its plain text. */
data class Quote(val index: Int, val text: String, val isOwn: Boolean)
