package com.velmerel.model

/** How quotes are read aloud: on a tap, or each quote as it shows. */
enum class VoiceMode { MANUAL, AUTO_PLAY }
