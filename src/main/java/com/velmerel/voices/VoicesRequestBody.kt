package com.velmerel.voices

import kotlin.collections.emptyList
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only the two quote lists may be omitted; they default to empty.
 */
data class VoicesRequestBody(
    @c_2("user_id")
    val userId: String,
    @c_2("origin")
    val origin: String,
    @c_2("quotes")
    val quotes: List<String> = emptyList(),
    @c_2("quotes_ids")
    val quotesIds: List<String> = emptyList(),
    @c_2("name")
    val name: String,
    @c_2("language")
    val language: String,
)
