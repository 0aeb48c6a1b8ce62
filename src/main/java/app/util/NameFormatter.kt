/*
 * Builds display names from optional name parts, dropping any that are null or blank.
 */
package app.util

/**
 * Person names as the app shows them: the full name "Last First Middle" and the short one
 * "Last F. M.". Missing or blank parts are left out.
 */
object NameFormatter {
    fun formatFullName(last: String?, first: String?, middle: String?): String =
        listOf(last, first, middle).filterNot { it.isNullOrBlank() }.joinToString(" ")

    /**
     * First and middle names shrink to their first letter after trimming, plus a dot, while the
     * last name stays untrimmed: ("Ab", " cd", "") gives "Ab c.".
     */
    fun formatShortName(last: String?, first: String?, middle: String?): String =
        (listOf(last) + listOf(first, middle).map { it?.trim()?.firstOrNull()?.let { c -> "$c." } })
            .filterNot { it.isNullOrBlank() }.joinToString(" ")

    /**
     * Returns exactly the short form.
     */
    fun formatInitials(last: String?, first: String?, middle: String?): String = formatShortName(last, first, middle)
}
