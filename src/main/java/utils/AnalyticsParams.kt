/*
 * Removes analytics properties whose value is null before they are logged.
 */
package utils

/** Event properties without the unset ones. */
object AnalyticsParams {
    fun from(values: Map<String, String?>): Map<String, Any?> = values.filterValues { it != null }
}
