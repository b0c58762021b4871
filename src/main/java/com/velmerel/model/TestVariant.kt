/*
 * Pairs a variant name with its text as read through Gson. Equality and hash use both fields, so
 * TestTerms compares its variant lists by content.
 */
package com.velmerel.model

import com.google.gson.annotations.SerializedName

class TestVariant(
    @SerializedName("variant") val variant: String,
    @SerializedName("text") val text: String
) {

    override fun toString(): String {
        return "TestVariant(variant=$variant, text=$text)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TestVariant) return false

        if (variant != other.variant) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        // Swapping variant and text gives a different hash, because the first field is multiplied
        // by 31.
        var result = variant.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

}
