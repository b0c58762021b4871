/*
 * Wraps Kotlin's lazy, whose default mode synchronizes the first initialization.
 */
package utils

object LazyFactory {
    fun <T> create(init: () -> T): Lazy<T> = lazy(init)
}
