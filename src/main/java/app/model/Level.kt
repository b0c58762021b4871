/*
 * Exposes two integer modes, 1 and 2, through getters, plus helpers that return an int unchanged
 * and test two ints for equality.
 */
package app.model

sealed class Level {
    companion object {
        val modeOne: Int
            get() = MODE_ONE

        val modeTwo: Int
            get() = MODE_TWO

        fun ofValue(value: Int): Int = value

        fun equalsValue(
            value: Int,
            expected: Int,
        ): Boolean = value == expected

        private val MODE_ONE = ofValue(1)
        private val MODE_TWO = ofValue(2)
        private val MODE_DEFAULT = MODE_ONE
        private val MODE_ALT = MODE_TWO
        private val MODE_THREE = ofValue(3)
        private val MODE_FALLBACK = MODE_DEFAULT
    }
}
