package app.onboarding

/** Which way the onboarding pager moves. */
enum class SlideDirection { Forward, Backward }

/** A selection remembered together with its idle delay; used as a remember key. */
class DelayedSelection(val value: Any?, val idleDelayMillis: Long)
