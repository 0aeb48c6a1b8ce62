package app.curves

import util.HashUtils

/** Helpers of the spirometer SDK's session code. */
object Curves {

    /** [text] with [segment] and [separator] appended, built in [builder]. */
    @JvmStatic
    fun appendSegment(builder: StringBuilder, text: String, segment: String, separator: String): String =
        builder.append(text).append(segment).append(separator).toString()

    /** The byte a start command carries for the turbine type stored as int (1, 2): its ordinal. */
    @JvmStatic
    fun encode(turbineType: Int): Byte = HashUtils.ordinal(turbineType).toByte()
}
