/*
 * Fetches a quote's voice recording, caches it as a file and plays it.
 */
package audio

import android.media.MediaPlayer
import android.net.Uri
import app.voices.VoicesRepository
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Reads a quote aloud in the chosen AI voice: fetched through the voices service when not on the device yet. */
class QuoteReader {
    fun read(quote: UserQuote) {
        val voice = SettingsManager.selectedAiVoice
        // With no voice chosen, nothing is fetched or played.
        if (voice == "no_voice") return
        // Each call starts its own IO scope, which is not tied to any caller's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            val repository = VoicesRepository()
            // A voice the service has yet to make is made on the first pass and fetched on the second.
            repeat(2) { runCatching { repository.syncVoices(voice, arrayOf(quote)) } }
            // Errors from both sync passes are swallowed, and a null stream ends the call
            // silently.
            val stream = repository.loadVoice(quote, voice) ?: return@launch
            // There is one file per quote id, overwritten on each read.
            val file = File(ServiceLocator.context.cacheDir, "voice_${quote.id}.mp3")
            stream.use { input -> file.outputStream().use { input.copyTo(it) } }
            withContext(Dispatchers.Main) {
                // create returns null when the file can't be played; the player releases itself
                // when playback ends.
                MediaPlayer.create(ServiceLocator.context, Uri.fromFile(file))?.apply {
                    setOnCompletionListener { it.release() }
                    start()
                }
            }
        }
    }
}
