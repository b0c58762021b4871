/*
 * Stores the voice mode's enum name in the app's shared preferences.
 */
package settings

import androidx.core.content.edit
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.VoiceMode
import util.PreferenceStore

/** Whether quotes are read aloud by themselves. */
object VoiceSettings {
    private const val KEY = "pref_voice_mode"
    private val prefs get() = PreferenceStore.sharedPreferences(ServiceLocator.context)

    /**
     * A missing key gives MANUAL; a stored name that matches no VoiceMode makes valueOf throw.
     */
    fun currentMode(): VoiceMode = prefs.getString(KEY, null)?.let { VoiceMode.valueOf(it) } ?: VoiceMode.MANUAL

    fun setMode(mode: VoiceMode) = prefs.edit { putString(KEY, mode.name) }
}
