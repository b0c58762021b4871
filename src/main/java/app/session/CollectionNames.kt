/*
 * Reads the localized collection name from resources each time it is asked for.
 */
package app.session

import com.velmerel.R
import com.velmerel.managers.ServiceLocator

/** Names of the app's own collections. */
object CollectionNames {
    fun wantToMemorize(): String = ServiceLocator.context.getString(R.string.collection_want_to_memorize)
}
