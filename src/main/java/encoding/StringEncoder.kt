/*
 * Example: " Image/PNG " becomes "image/png"; lowercase() ignores the device locale.
 */
package encoding

/**
 * Normalises a MIME type or file extension before it is hashed: trimmed and lower case.
 */
object StringEncoder {
    fun encode(value: String): String = value.trim().lowercase()
}
