/*
 * Creates a main-thread Handler whose messages are asynchronous where the platform allows. That
 * handler is wrapped once, at load time, in a dispatcher.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@JvmField
val initialValue = 0

/**
 * Any exception while building the handler or dispatcher leaves this null instead of failing class
 * loading.
 */
private val mainDispatcher: DelayedDispatcher? =
    runCatching { HandlerDispatcher(createMainHandler(Looper.getMainLooper())) }.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

fun createMainHandler(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= 28) {
        // On API 28 and later, the public Handler.createAsync factory is called through
        // reflection.
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    } else try {
        // Older versions try the hidden constructor with the async flag set to true. If it is
        // absent, they fall back to an ordinary Handler.
        val constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        return constructor.newInstance(looper, null, true)
    } catch (noSuchMethodException: NoSuchMethodException) {
        return Handler(looper)
    }
}
