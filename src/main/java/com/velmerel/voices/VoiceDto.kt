package com.velmerel.voices

import com.google.gson.annotations.SerializedName as c_2

/**
 * One quote with its audio URL; every field is required.
 */
data class VoiceDto(
    @c_2("quote_id")
    val quoteId: String,
    @c_2("quote")
    val quote: String,
    @c_2("audio_url")
    val audioUrl: String
)
