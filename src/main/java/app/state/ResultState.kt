/*
 * Started and Stopped each wrap a Timestamp, a state holding milliseconds that only Timestamp's
 * own code can construct.
 */
package app.state

internal sealed interface ResultState : StateBase {
    data class Started(val value: Timestamp) : ResultState

    data class Timestamp private constructor(val millis: Long) : ResultState

    data class Stopped(
        val value: Timestamp,
    ) : ResultState
}
