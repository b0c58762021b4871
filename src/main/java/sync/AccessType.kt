package sync

enum class AccessType { Read }

/** Where a kind of user data lives: 0 = on the device (no backend account in this build). */
object ModeSelector {
    fun modeFor(type: AccessType): Int = 0
}
