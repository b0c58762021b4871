package com.velmerel.utils

/** The extra a font picker returns the picked font in, as JSON. */
const val EXTRA_FONT_JSON = "extra_font_json"
