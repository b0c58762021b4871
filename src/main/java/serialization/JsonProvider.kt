/*
 * Keeps one shared Json that skips unknown keys while decoding.
 */
package serialization

import kotlinx.serialization.json.Json

object JsonProvider {
    private val json = Json { ignoreUnknownKeys = true }

    fun instance(): Json = json
}
