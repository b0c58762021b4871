/*
 * Prepares analytics values: it drops properties whose value is null and turns booleans into
 * "Yes", "No" or "Unknown" labels.
 */
package util

/** Event properties without the unset ones. */
object EventParams {
    fun from(values: Map<String, Any?>): Map<String, Any?> = values.filterValues { it != null }
}

/** Booleans as analytics labels. */
object BooleanText {
    fun toLabel(value: Boolean?): String = when (value) { true -> "Yes"; false -> "No"; null -> "Unknown" }

    /** "Yes"/"No", or "true"/"false" when [asLabel] is false. */
    fun format(value: Boolean, asLabel: Boolean): String = if (asLabel) toLabel(value) else value.toString()
}
