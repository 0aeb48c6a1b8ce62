// Stand-in for the VK push SDK's com.vk.push.common.DefaultLogger (not served here): logs to Android's log under
// its tag; a child's tag is joined to the parent's with ':'.
package com.vk.push.common

import android.util.Log

class DefaultLogger(private val tag: String) : Logger {
    override fun createLogger(tag: String): Logger = DefaultLogger("${this.tag}:$tag")

    override fun error(message: String, e: Throwable?) {
        Log.e(tag, message, e)
    }

    override fun warn(message: String, e: Throwable?) {
        Log.w(tag, message, e)
    }

    override fun info(message: String, e: Throwable?) {
        Log.i(tag, message, e)
    }

    override fun debug(message: String, e: Throwable?) {
        Log.d(tag, message, e)
    }

    override fun verbose(message: String, e: Throwable?) {
        Log.v(tag, message, e)
    }
}
