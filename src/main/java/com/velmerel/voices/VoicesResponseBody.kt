package com.velmerel.voices

import com.google.gson.annotations.SerializedName as c_2

/**
 * The voices property is annotated with "audios", not "voices".
 */
data class VoicesResponseBody(
    @c_2("voice_id")
    val voiceId: String,
    @c_2("audios")
    val voices: List<VoiceDto>,
)
