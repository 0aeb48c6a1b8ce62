/*
 * Trims each non-blank part and joins them; e.g. (" a ", null, "b") gives "a b".
 */
package text

/** Joins the given parts of a person's name with single spaces, leaving out the empty ones. */
object NameFormatter {
    @JvmStatic
    fun fullName(first: String?, second: String?, third: String?): String =
        listOf(first, second, third).filter { !it.isNullOrBlank() }.joinToString(" ") { it!!.trim() }
}
