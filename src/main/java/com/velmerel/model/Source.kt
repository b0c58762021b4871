/*
 * A serializable source. Every field has a default, so missing JSON keys still decode.
 */
package com.velmerel.model

import kotlinx.serialization.Serializable

@Serializable
data class Source(val name: String = "", val url: String = "", val premium: Boolean = false)
