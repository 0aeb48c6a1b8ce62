/*
 * Forwards every get() to whichever provider delegate holds at that moment, so reassigning
 * delegate changes what later calls return.
 */
package inject

import javax.inject.Provider

/**
 * A provider whose source is bound after it was handed out, which breaks a dependency cycle:
 * everything is built against it first, and [delegate] is set once the source exists.
 */
class DelegateProvider<T> : Provider<T> {

    var delegate: Provider<*>? = null

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        // An unset delegate throws, with no message.
        val source = delegate ?: throw IllegalStateException()
        return source.get() as T
    }
}
