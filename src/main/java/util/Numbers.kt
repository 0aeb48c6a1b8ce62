/*
 * Rounds a Float to an Int and tests one bit of an Int flag word.
 */
package util

import kotlin.math.roundToInt

/** The position rounded to the nearest whole pixel. */
fun Float.roundFloat(): Int = roundToInt()

/** Bit tests on the flag words of the spirometry results. */
object FlagUtils {
    // Bit 3 masks 8, so flags 12 gives true and flags 4 gives false.
    @JvmStatic
    fun hasFlag(flags: Int, bit: Int): Boolean = flags and (1 shl bit) != 0
}
