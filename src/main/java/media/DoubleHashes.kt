/*
 * Adds the value's hash to result, then multiplies; Int overflow wraps around.
 */
package media

/** The hashCode step of hashing.HashCodes for a Double field. */
object DoubleHashes {

    @JvmStatic
    fun combine(value: Double, result: Int, multiplier: Int): Int = (result + value.hashCode()) * multiplier
}
