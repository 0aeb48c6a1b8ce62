/*
 * Passes each call unchanged to Logger2; @JvmStatic lets Java call these as static methods.
 */
package logging

import app.log.Logger2

/** The app's static log calls; they go to the trees planted in [Logger2]. */
object Logger {

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Logger2.info(message, *args)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Logger2.debug(message, *args)

    @JvmStatic
    fun error(throwable: Throwable) = Logger2.error(throwable)

    /**
     * Goes straight to forest.debugMessage rather than Logger2.debug, and takes no format
     * arguments.
     */
    @JvmStatic
    fun log(message: String) = Logger2.forest.debugMessage(message)
}
