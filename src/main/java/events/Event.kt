/*
 * Wraps a value that consume() returns once, returning null on every later call.
 */
package events

/** A one-shot UI event: consume() hands the content out once. */
class Event<T>(val content: T) {
    private var consumed = false

    fun consume(): T? = if (consumed) null else content.also { consumed = true }
}
