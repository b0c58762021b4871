/*
 * Names a font and its file; @Keep protects it from shrinking.
 */
package com.velmerel.model

import androidx.annotation.Keep

@Keep
data class FontJson(
    val name: String,
    val file: String,
    val supportsSpecialCharacters: Boolean = false
)
