/*
 * parse rewrites the time tail of the text into one fixed shape and reads it with a new UTC
 * SimpleDateFormat; format writes with the same pattern. A new formatter is made per call, so no
 * SimpleDateFormat instance is shared between calls.
 */
package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * ISO 8601 dates with a zone, as the server writes them. Fractions of a second are cut to
 * milliseconds; a date without a zone is read as UTC.
 */
object DateFormatUtils {
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    private val fraction = Regex("""(T\d{2}:\d{2}:\d{2})(\.\d+)?(Z|[+-]\d{2}:?\d{2})?$""")

    fun format(date: Date): String = formatter().format(date)

    @Throws(ParseException::class)
    fun parse(text: String): Date {
        // The regex is anchored at the end, so text with anything after the zone fails here.
        val match = fraction.find(text) ?: throw ParseException("Not an ISO 8601 date: $text", 0)
        // Example: ".123456" becomes "123", ".5" becomes "500", and a missing fraction becomes
        // "000".
        val millis = (match.groupValues[2].drop(1) + "000").take(3)
        // A missing zone becomes "Z" and "+0300" becomes "+03:00", the form the XXX pattern reads.
        val zone = match.groupValues[3].ifEmpty { "Z" }.let { if (it.length == 5) it.substring(0, 3) + ":" + it.substring(3) else it }
        val normalized = text.substring(0, match.range.first) + match.groupValues[1] + "." + millis + zone
        return formatter().parse(normalized) ?: throw ParseException("Unparseable date: $text", 0)
    }

    private fun formatter() = SimpleDateFormat(PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
}
