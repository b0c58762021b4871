/*
 * Holds a voice's key and display name, both read through plain getters.
 */
package app.model

/** An AI voice; its sample is the raw resource "voice_<key>". */
class AiVoice(private val key: String, private val name: String) {
    fun getKey(): String = key

    fun getName(): String = name
}
