/*
 * Wraps a value that is meant to be consumed once.
 */
package utils

/** A one-shot value (a purchase result): read once through getContentIfNotHandled, or peeked. */
class Event<out T>(val content: T) {
    private var handled = false

    val value: T get() = content

    fun content(): T = content

    fun peekContent(): T = content

    /**
     * The first call returns the content; every later call gets null.
     */
    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
