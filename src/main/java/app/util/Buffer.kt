/*
 * Reduces a list of integer readings to its mean, maximum and minimum.
 */
package app.util

/** Mean, highest and lowest of the readings an oximetry test collected. */
object Buffer {

    @JvmStatic
    fun average(values: List<Int>): Float = values.average().toFloat()

    /**
     * An empty list makes max and min throw NoSuchElementException, and makes average return NaN.
     */
    @JvmStatic
    fun max(values: List<Int>): Int = values.max()

    @JvmStatic
    fun min(values: List<Int>): Int = values.min()
}
