/*
 * Gson response with a voice id and VoiceDto entries read from JSON key audios.
 */
package com.velmerel.voices

import com.google.gson.annotations.SerializedName

data class VoicesResponseBody(
    @SerializedName("voice_id")
    val voiceId: String,
    @SerializedName("audios")
    val voices: List<VoiceDto>,
)
