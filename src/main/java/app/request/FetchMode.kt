/*
 * Wraps an Int as one of three fetch modes; toString names each known constant and prints any
 * other value as Invalid.
 */
package app.request

inline class FetchMode private constructor(val value: Int) {

    override fun toString(): String = when (this) {
        Blocking -> "Blocking"
        Optional -> "Optional"
        Async -> "Async"
        else -> "Invalid(value=$value)"
    }

    companion object {
        val Blocking = FetchMode(0)
        val Optional = FetchMode(1)
        val Async = FetchMode(2)
    }
}
