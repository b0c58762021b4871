package com.velmerel.model

import selection.ThemeSelection

/** The settings of a practice session: the themes it shows. */
data class PracticeConfiguration(val themeSelection: ThemeSelection? = null) : java.io.Serializable
