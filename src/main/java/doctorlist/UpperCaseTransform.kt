/*
 * Maps a string to its first character uppercased; empty input throws.
 */
package doctorlist

private object UpperCaseTransform : (String) -> String {
    override fun invoke(value: String): String {
        return value.first().uppercase()
    }
}
