/*
 * Plays two quotes through AffirmationPlayer on virtual time, with a cached voice file for q1
 * only. Every state change and progress tick is recorded to check timing, failure and wrap-around.
 */
package app.onboarding2

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.UserQuote
import com.velmerel.voices.datasource.DiskVoicesDatasource
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** J17: the cached voice plays, a quote with no voice fails and still advances, and the loop wraps. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class AffirmationPlayerTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun playsCachedVoicesInALoopAndSkipsAQuoteWithoutAudio() = runTest {
        // The voice id is stored only next to q1, so q2 gets no cached audio.
        val voice = "OOk3INdXVLRmSaQoAX9D"
        (ServiceLocator.services[DiskVoicesDatasource::class]!!.value as DiskVoicesDatasource)
            .saveVoice("q1", voice, "audio".byteInputStream())
        val cached = File(app.cacheDir, "affirmation_q1.mp3")
        // A 3000 ms duration with no preparation delay, registered under both the file Uri and the
        // path so that either form reaches the shadow.
        val info = ShadowMediaPlayer.MediaInfo(3_000, 0)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(cached)), info)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.absolutePath), info)

        val states = mutableListOf<AffirmationPlayer.PlaybackState>()
        val ticks = mutableListOf<AffirmationPlayer.Tick>()
        // backgroundScope is cancelled when runTest ends and runs on the same virtual clock.
        val player = AffirmationPlayer(app, backgroundScope, listOf(UserQuote("q1", "I am calm"), UserQuote("q2", "I am strong")))
        player.onStateChanged = { states += it }
        player.onTick = { ticks += it }
        player.start()
        // Runs what start scheduled at time zero, so the first quote is already playing.
        runCurrent()
        assertEquals(listOf(AffirmationPlayer.PlaybackState.PLAYED), states)

        // 3 s of speech and a 2 s pause: speech is done at 3 s while the bar is at 0.6.
        advanceTimeBy(3_010)
        // Bar progress is elapsed time over speech plus pause: 3000 of 5000 ms gives 0.6.
        assertTrue(ticks.last().let { it.index == 0 && it.speechProgress == 1f && it.barProgress in 0.6f..0.61f })
        advanceTimeBy(2_100)
        // The tick right after the full one for quote 0 starts quote 1 at zero, with no tick in
        // between.
        assertEquals(AffirmationPlayer.Tick(1, 0f, 0f), ticks[ticks.indexOf(AffirmationPlayer.Tick(0, 1f, 1f)) + 1])
        assertEquals(listOf(AffirmationPlayer.PlaybackState.PLAYED, AffirmationPlayer.PlaybackState.FAILED), states)

        // Without audio the loop waits the 4 s fallback plus the pause, then wraps to the first quote.
        advanceTimeBy(6_100)
        assertEquals(0, ticks.last().index)
        assertEquals(AffirmationPlayer.PlaybackState.PLAYED, states.last())
        player.stop()
    }
}
