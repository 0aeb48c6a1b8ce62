/*
 * Static helpers for Java callers: hash-map sizing, rethrowing a failed Result, packing floats,
 * and lazy. packFloats(1f, 2f) gives 0x3F80000040000000; the mask keeps a negative second float
 * from filling the high half.
 */
package app.ble

/**
 * Small runtime helpers that decompiled callers name directly.
 */
object LazyUtils {
    /** Capacity of a hash map that holds [expectedSize] entries without rehashing. */
    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        // For example, 12 entries give 12 / 0.75 + 1 = 17, which keeps them below the 0.75 load
        // factor.
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75f) + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }

    /** Throws the exception a failed result carries into a resumed coroutine body. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        // The failure is matched by class name through reflection, so any other value, including a
        // successful result, passes through.
        if (result != null && result.javaClass.name == "kotlin.Result\$Failure") {
            throw result.javaClass.getField("exception").get(result) as Throwable
        }
    }

    @JvmStatic
    fun checkResult(result: Any?) = throwOnFailure(result)

    /** Two floats in one Long, the first in the high 32 bits. */
    @JvmStatic
    fun packFloats(first: Float, second: Float): Long =
        (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)

    /**
     * lazy without a mode is synchronized, so the initializer runs only once.
     */
    @JvmStatic
    fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)
}
