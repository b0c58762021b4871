// Stand-in for the analytics service (event and user-property upload): writes each event to the
// Android log under the tag "Analytics".
package analytics

import android.util.Log

object AnalyticsBackend {
    fun send(name: String, properties: Map<String, Any?> = emptyMap()) {
        Log.i("Analytics", if (properties.isEmpty()) name else "$name $properties")
    }
}
