/*
 * get calls the source only until one call succeeds, then returns the stored instance without
 * locking; of avoids wrapping a provider twice.
 */
package inject

import javax.inject.Provider

/**
 * A provider that asks its source once and hands out that one instance from then on; the
 * component's singletons go through it. Thread-safe by double-checked locking.
 */
class CachedProvider<T> private constructor(private var source: Provider<out T>?) : Provider<T> {

    /**
     * UNSET rather than null marks the empty state, so a null from the source is cached too;
     * volatile lets the unlocked read see the stored instance.
     */
    @Volatile
    private var instance: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        var result = instance
        if (result === UNSET) {
            synchronized(this) {
                // Read again under the lock, because another thread may have filled it while this
                // one waited.
                result = instance
                if (result === UNSET) {
                    // If the source throws, instance stays UNSET and source is kept, so the next
                    // get tries again.
                    result = source!!.get()
                    instance = result
                    // The source is not needed any more and may hold on to a large graph.
                    source = null
                }
            }
        }
        return result as T
    }

    companion object {
        private val UNSET = Any()

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> of(source: Provider<*>): Provider<T> =
            if (source is CachedProvider<*>) source as Provider<T> else CachedProvider(source as Provider<T>)
    }
}
