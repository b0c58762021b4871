/*
 * Pairs the voice key and name arrays by position, and zip drops any extra entries when their
 * lengths differ. Voice events carry the voice's name.
 */
package com.velmerel.managers

import android.content.Context
import app.model.AiVoice
import com.velmerel.R

/** The AI voices the app offers. */
object AiVoiceRepository {
    fun loadVoices(context: Context): List<AiVoice> =
        context.resources.getStringArray(R.array.ai_voice_keys).zip(context.resources.getStringArray(R.array.ai_voice_names))
            .map { (key, name) -> AiVoice(key, name) }

    fun logVoiceEvent(event: String, voice: AiVoice) =
        AnalyticsManager.logEvent(event, mapOf("Voice" to voice.getName()))
}
