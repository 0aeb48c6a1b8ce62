/*
 * Turns a stored enum value into an ordinal by subtracting one, and builds the stored values of a
 * whole enum. Each of the other functions returns exactly what ordinal or values returns.
 */
package util

/**
 * Helpers for enums that the shrinker stored as plain ints: value n stands for the constant with
 * ordinal n - 1 (0 is never used), so `when`/`switch` over such a value goes through these.
 */
object HashUtils {

    /** The ordinal of the enum constant stored as [value]. */
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1

    /**
     * Same as ordinal: stored value 3 gives 2, and an unused 0 would give -1.
     */
    @JvmStatic
    fun hash(value: Int): Int = ordinal(value)

    @JvmStatic
    fun classify(value: Int): Int = ordinal(value)

    @JvmStatic
    fun genderIndex(value: Int): Int = ordinal(value)

    @JvmStatic
    fun genderGroup(value: Int): Int = ordinal(value)

    @JvmStatic
    fun toGenderIndex(value: Int): Int = ordinal(value)

    /** All constants of an enum of [count] constants, as their stored values 1..count. */
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    /**
     * Same as values: count 3 gives [1, 2, 3], count 0 an empty array, and a negative count
     * throws.
     */
    @JvmStatic
    fun sequence(count: Int): IntArray = values(count)
}
