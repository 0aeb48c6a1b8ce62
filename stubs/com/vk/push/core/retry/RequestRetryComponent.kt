// Stand-in for the VK push SDK's com.vk.push.core.retry types (not served here): a request is repeated after
// growing pauses while it fails with an error the subclass calls retryable, up to the back-off's attempts.
package com.vk.push.core.retry

import com.vk.push.common.Logger
import kotlinx.coroutines.delay

class BackOff(
    val maxAttempts: Int,
    private val initialDelayMillis: Long,
    private val factor: Double,
    private val maxDelayMillis: Long,
) {
    /** The pause after the given failed attempt, counted from 0. */
    fun delayMillis(attempt: Int): Long {
        var delay = initialDelayMillis.toDouble()
        repeat(attempt) { delay *= factor }
        return minOf(delay.toLong(), maxDelayMillis)
    }
}

abstract class RequestRetryComponent(private val backOff: BackOff) {
    abstract val logger: Logger

    abstract fun isRetryableError(exception: Throwable): Boolean

    suspend operator fun <T> invoke(request: suspend () -> Result<T>): Result<T> {
        var attempt = 0
        while (true) {
            val result = request()
            val error = result.exceptionOrNull() ?: return result
            if (!isRetryableError(error) || attempt + 1 >= backOff.maxAttempts) {
                return result
            }
            val pause = backOff.delayMillis(attempt)
            logger.warn("Request failed, retry in $pause ms", error)
            delay(pause)
            attempt++
        }
    }

    companion object {
        fun createDefaultBackOffForRequest(): BackOff = BackOff(3, 1_000, 2.0, 10_000)
    }
}
