/*
 * Turns stored ints into enum names by position: 1 gives NOT_EVALUATED, 12 gives
 * FVC_NOT_REPEATABLE, and 0 or 13 give the string "null".
 */
package quality

/** Names of the quality messages stored as ints (n is the constant of ordinal n - 1, see util.HashUtils). */
object QualityMessageLabels {

    @JvmStatic
    fun name(value: Int): String = QualityMessageType.values().getOrNull(value - 1)?.name ?: "null"
}
