package com.velmerel.voices

import x6.c_2

/**
 * The voices property is annotated with "audios", not "voices".
 */
data class VoicesResponseBody(
    @c_2("voice_id")
    val voiceId: String,
    @c_2("audios")
    val voices: List<VoiceDto>,
)
