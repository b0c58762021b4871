/*
 * Holds one term id with its text for each variant name. findTextByVariant picks the text for a
 * variant, and equals and hashCode compare the id and the whole variant list.
 */
package com.velmerel.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TestTerms(
    @SerializedName("id") val id: String,
    @SerializedName("variants") private val variants: List<TestVariant>
) : Serializable {
    fun findTextByVariant(variantName: String?):String {
        // map is used only to iterate: the return inside exits findTextByVariant at the first
        // match, so later duplicates are ignored, and no match falls through to "".
        variants.map {
            if (it.variant == variantName) return it.text
        }
        return ""
    }

    override fun toString(): String {
        return "TestTerms(id=$id, variants=$variants)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TestTerms) return false

        if (id != other.id) return false
        if (variants != other.variants) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + variants.hashCode()
        return result
    }

}
