/*
 * Names a restore's outcome and reads the screen's origin from the saved state under the key
 * origin.
 */
package premium

import androidx.lifecycle.SavedStateHandle

enum class RestoreAction { Restored, NotRestored }

class RestoreState(val origin: String?)

object RestoreStates {
    /**
     * The origin is null when the handle has no value under origin.
     */
    fun read(handle: SavedStateHandle): RestoreState = RestoreState(handle.get<String>("origin"))
}
