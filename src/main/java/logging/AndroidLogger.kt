/*
 * Adapts the Logger interface to android.util.Log: each level goes to the matching Log call under
 * this instance's tag, and child loggers carry a colon-joined tag.
 */
package logging

import android.util.Log
import com.vk.push.common.Logger

class AndroidLogger(private val tag: String?) : Logger {
    override fun createLogger(tag: String): Logger {
        // The child tag is appended to this tag, so "Push" plus "Net" gives "Push:Net"; with a
        // null tag here, the child uses just "Net".
        return AndroidLogger(this.tag?.let { "$it:$tag" } ?: tag)
    }

    override fun error(message: String, e: Throwable?) {
        Log.e(this.tag, message, e)
    }

    override fun warn(message: String, e: Throwable?) {
        Log.w(this.tag, message, e)
    }

    override fun info(message: String, e: Throwable?) {
        Log.i(this.tag, message, e)
    }

    override fun debug(message: String, e: Throwable?) {
        Log.d(this.tag, message, e)
    }

    override fun verbose(message: String, e: Throwable?) {
        Log.v(this.tag, message, e)
    }

}
