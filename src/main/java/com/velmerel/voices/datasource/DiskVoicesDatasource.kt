package com.velmerel.voices.datasource

import android.content.Context
import java.io.File
import java.io.InputStream

/** AI voice audio cached in the app's files, one file per quote and voice. */
class DiskVoicesDatasource(private val context: Context) {
    private fun file(quoteId: String, voiceId: String) = File(context.filesDir, "voices/$voiceId/$quoteId.mp3")

    fun getVoice(quoteId: String, voiceId: String): InputStream? =
        file(quoteId, voiceId).takeIf { it.exists() }?.inputStream()

    fun saveVoice(quoteId: String, voiceId: String, voiceRaw: InputStream) {
        val target = file(quoteId, voiceId)
        target.parentFile?.mkdirs()
        voiceRaw.use { input -> target.outputStream().use { input.copyTo(it) } }
    }
}
