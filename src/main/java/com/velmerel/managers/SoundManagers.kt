/*
 * Shared players for the background sound and the quote voice, plus the sounds-sheet open flag.
 * Each updateVolume reads the stored 0–100 value and scales it to MediaPlayer's 0–1 range.
 */
package com.velmerel.managers

import android.media.MediaPlayer

/** The background sound: its player takes the stored volume (0–100). */
object BackgroundSoundManager {
    var player: MediaPlayer? = null

    /**
     * For example, 50 becomes 0.5 on both channels; with no player set, nothing happens.
     */
    fun updateVolume() = SettingsManager.getBackgroundVolume().div(100f).let { player?.setVolume(it, it) }
}

/** The quote voice: its player takes the stored volume (0–100). */
object VoiceManager {
    var player: MediaPlayer? = null

    fun updateVolume() = SettingsManager.getVoiceVolume().div(100f).let { player?.setVolume(it, it) }
}

/** Whether the sounds sheet is open (the sound previews run while it is). */
object SoundsSheetManager {
    var isOpen = false
        private set

    fun onSheetOpened() { isOpen = true }

    fun onSheetClosed() { isOpen = false }
}
