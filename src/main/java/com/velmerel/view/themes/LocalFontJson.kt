package com.velmerel.view.themes

/** Where a font of the catalogue is found on the device: its font family. */
data class LocalFontJson(val family: String)
