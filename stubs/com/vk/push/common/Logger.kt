// Stand-in for the VK push SDK's com.vk.push.common.Logger (not served here): a tagged logger that makes child loggers.
package com.vk.push.common

interface Logger {
    fun createLogger(tag: String): Logger

    fun error(message: String, e: Throwable? = null)

    fun warn(message: String, e: Throwable? = null)

    fun info(message: String, e: Throwable? = null)

    fun debug(message: String, e: Throwable? = null)

    fun verbose(message: String, e: Throwable? = null)
}
