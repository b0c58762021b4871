package com.velmerel.model

/** A theme's background: URL, file path, raw name or colour, by type. */
data class BackgroundTheme(val value: String?, val type: BackgroundType)
