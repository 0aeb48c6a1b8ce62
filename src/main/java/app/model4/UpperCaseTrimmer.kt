/*
 * Trims surrounding whitespace, then upper-cases the string regardless of the device locale.
 */
package app.model4

import java.util.Locale

object UpperCaseTrimmer : (String) -> String {
    override fun invoke(value: String): String {
        return value.trim().uppercase(Locale.ROOT)
    }
}
