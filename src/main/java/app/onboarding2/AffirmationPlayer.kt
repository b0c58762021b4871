/*
 * Cycles through a list of quotes, fetching each one's voice audio through a repository, playing
 * it with MediaPlayer and reporting progress ticks and play or fail states to optional callbacks.
 * start() resets to the first quote and calls loadCurrentQuote, which launches a fetch in the
 * supplied scope. On success playUri starts playback; otherwise a fallback duration stands in for
 * the audio length. In both cases startProgressTicker counts elapsed time over speech plus pause,
 * then advanceToNext wraps the index and repeats. The shared playing flag is rechecked after each
 * suspension so stop() halts the loop, and stop() also cancels both jobs and releases the player.
 */
package app.onboarding2

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import app.voices.VoicesRepository
import com.velmerel.model.UserQuote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import util.logError
import java.io.File
import java.io.InputStream

class AffirmationPlayer(
    private val context: Context,
    private val scope: CoroutineScope,
    private val affirmations: List<UserQuote>,
    private val voicesRepository: VoicesRepository = VoicesRepository(),
    private val voiceId: String = "OOk3INdXVLRmSaQoAX9D",
    private val pauseMs: Long = 2_000L,
    private val fallbackDurationMs: Long = 4_000L,
    private val tickIntervalMs: Long = 40L
) {
    /**
     * FAILED is reported when no audio can be fetched, the player cannot be created or the player
     * raises an error; PLAYED is reported once a player exists.
     */
    enum class PlaybackState { PLAYED, FAILED }

    /**
     * barProgress spans speech plus pause and speechProgress spans only the audio, both clamped to
     * 0..1.
     */
    data class Tick(
        val index: Int,
        val barProgress: Float,
        val speechProgress: Float
    )

    var onTick: ((Tick) -> Unit)? = null
    var onStateChanged: ((PlaybackState) -> Unit)? = null

    private var index = 0
    private var playing = false
    private var playJob: Job? = null
    private var tickJob: Job? = null
    private var mediaPlayer: MediaPlayer? = null

    fun start() {
        // An empty list would make the modulo in advanceToNext divide by zero, and a second start
        // while playing is ignored.
        if (affirmations.isEmpty() || playing) return
        playing = true
        index = 0
        onTick?.invoke(Tick(index, 0f, 0f))
        loadCurrentQuote()
    }

    fun stop() {
        playing = false
        playJob?.cancel()
        tickJob?.cancel()
        releasePlayer()
    }

    private fun advanceToNext() {
        if (!playing) return
        // Wraps to the first quote after the last, e.g. with 3 quotes index 2 becomes 0, so
        // playback loops until stop().
        index = (index + 1) % affirmations.size
        onTick?.invoke(Tick(index, 0f, 0f))
        loadCurrentQuote()
    }

    private fun scheduleNextTick(durationMs: Long) {
        // With 3000 ms of audio and the 2000 ms pause, the bar runs 5000 ms while speech reaches
        // full at 3000 ms.
        startProgressTicker(durationMs, pauseMs + durationMs)
    }

    private fun loadCurrentQuote() {
        if (!playing) return
        val quote = affirmations[index]

        // Fetch audio in background
        playJob = scope.launch {
            val uri = fetchAudioUri(quote)
            // stop() may have run during the suspending fetch, so audio is not started afterwards.
            if (!playing) return@launch

            if (uri != null) {
                playUri(uri)
            } else {
                onStateChanged?.invoke(PlaybackState.FAILED)
                scheduleNextTick(fallbackDurationMs)
            }
        }
    }

    private fun playUri(uri: Uri) {
        releasePlayer()

        val mp = try {
            MediaPlayer.create(context, uri)
        } catch (e: Exception) {
            e.logError()
            null
        }

        if (mp == null) {
            onStateChanged?.invoke(PlaybackState.FAILED)
            scheduleNextTick(fallbackDurationMs)
            return
        }

        mediaPlayer = mp
        onStateChanged?.invoke(PlaybackState.PLAYED)

        // Returning true marks the error handled; advancing is driven by the ticker rather than
        // player events.
        mp.setOnErrorListener { _, _, _ ->
            onStateChanged?.invoke(PlaybackState.FAILED)
            true
        }

        mp.start()

        // MediaPlayer reports a duration of zero or less when it is unknown, so the fallback is
        // used.
        val duration = mp.duration.toLong().takeIf { it > 0L } ?: fallbackDurationMs
        scheduleNextTick(duration)
    }

    private fun releasePlayer() {
        mediaPlayer?.let { player ->
            runCatching { player.stop() }
            player.release()
        }
        mediaPlayer = null
    }

    private suspend fun fetchAudioUri(quote: UserQuote): Uri? {
        // A stored voice is used first; only if none is found is a sync attempted and the load
        // retried once, with sync failures logged and a null result leading to FAILED.
        voicesRepository.loadVoice(quote, voiceId)?.let { return it.toFileUri(quote) }

        runCatching {
            voicesRepository.syncVoices(voiceId, arrayOf(quote))
        }.onFailure { throwable ->
            throwable.logError()
        }

        return voicesRepository.loadVoice(quote, voiceId)?.toFileUri(quote)
    }

    /** MediaPlayer plays a Uri, so the loaded voice is copied to a cache file first. */
    private fun InputStream.toFileUri(quote: UserQuote): Uri {
        // Named by quote id, so replaying the same quote overwrites its file.
        val file = File(context.cacheDir, "affirmation_${quote.id}.mp3")
        use { input -> file.outputStream().use { input.copyTo(it) } }
        return Uri.fromFile(file)
    }

    private fun startProgressTicker(speechDurationMs: Long, totalDurationMs: Long) {
        // Cancelling the previous ticker leaves only one ticker able to advance the sequence.
        tickJob?.cancel()
        tickJob = scope.launch {
            var elapsed = 0L
            while (isActive && playing) {
                delay(tickIntervalMs)
                if (!playing) break

                elapsed += tickIntervalMs
                // With a 40 ms interval and a 5000 ms total, the 125th tick reaches 5000 and sends
                // a final full tick before advancing.
                if (elapsed >= totalDurationMs) {
                    onTick?.invoke(Tick(index, 1f, 1f))
                    advanceToNext()
                    break
                }

                val totalProgress = if (totalDurationMs > 0L) {
                    elapsed.toFloat() / totalDurationMs.toFloat()
                } else 1f

                val speechProgress = if (speechDurationMs > 0L) {
                    elapsed.coerceAtMost(speechDurationMs).toFloat() / speechDurationMs.toFloat()
                } else 1f

                onTick?.invoke(
                    Tick(
                        index = index,
                        barProgress = totalProgress.coerceIn(0f, 1f),
                        speechProgress = speechProgress.coerceIn(0f, 1f)
                    )
                )
            }
        }
    }
}
