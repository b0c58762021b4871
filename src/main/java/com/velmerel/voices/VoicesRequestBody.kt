/*
 * Request payload for Gson, mapping Kotlin property names to snake_case JSON keys.
 */
package com.velmerel.voices

import com.google.gson.annotations.SerializedName

/**
 * Both quote lists default to empty, so a caller can supply either one.
 */
data class VoicesRequestBody(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("origin")
    val origin: String,
    @SerializedName("quotes")
    val quotes: List<String> = emptyList(),
    @SerializedName("quotes_ids")
    val quotesIds: List<String> = emptyList(),
    @SerializedName("name")
    val name: String,
    @SerializedName("language")
    val language: String,
)
