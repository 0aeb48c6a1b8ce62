/*
 * Example: combine(5L, 1, 31) is (1 + 5) × 31 = 186.
 */
package hashing

/** Steps of a data class's hashCode: the running [result] plus the hash of the next field, times [multiplier]. */
object HashCodes {

    @JvmStatic
    fun combine(value: Long, result: Int, multiplier: Int): Int = (result + value.hashCode()) * multiplier
}
