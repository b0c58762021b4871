// Stand-in for the AI voices server: keeps generated audio in memory; a voice can be downloaded
// once it has been generated and its URL recorded.
package com.velmerel.voices.datasource

import java.io.InputStream

class GeneratedVoice(val url: String)

class RemoteVoicesDatasource {
    val audioByUrl: MutableMap<String, ByteArray> = mutableMapOf()
    val urlByQuote: MutableMap<String, String> = mutableMapOf()

    fun downloadVoice(quoteId: String): Result<InputStream> = runCatching {
        val url = urlByQuote[quoteId] ?: error("no voice for $quoteId")
        audioByUrl.getValue(url).inputStream()
    }

    fun generateVoice(voiceName: String, quoteId: String, voiceText: String): GeneratedVoice? {
        val url = "voices/$voiceName/$quoteId.mp3"
        audioByUrl[url] = "$voiceName:$voiceText".toByteArray()
        return GeneratedVoice(url)
    }

    fun updateVoice(quoteId: String, url: String): Result<Unit> = runCatching { urlByQuote[quoteId] = url }
}
