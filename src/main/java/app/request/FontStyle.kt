/*
 * Wraps an Int as a font style; any value other than Normal or Italic prints as Invalid.
 */
package app.request

inline class FontStyle(val value: Int) {

    override fun toString(): String = when (this) {
        Normal -> "Normal"
        Italic -> "Italic"
        else -> "Invalid"
    }

    companion object {
        val Normal = FontStyle(0)
        val Italic = FontStyle(1)
    }
}
