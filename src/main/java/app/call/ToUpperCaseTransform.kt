/*
 * Maps a string to its first character in upper case, for example "anna" to "A"; an empty string
 * throws.
 */
package app.call

import java.util.Locale

internal object ToUpperCaseTransform : (String) -> String {
    override fun invoke(p1: String): String {
        return p1.first().toString().uppercase(Locale.ROOT)
    }
}
