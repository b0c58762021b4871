/*
 * Gson-mapped record pairing a quote's id and text with its audio URL.
 */
package com.velmerel.voices

import com.google.gson.annotations.SerializedName

data class VoiceDto(
    @SerializedName("quote_id")
    val quoteId: String,
    @SerializedName("quote")
    val quote: String,
    @SerializedName("audio_url")
    val audioUrl: String
)
