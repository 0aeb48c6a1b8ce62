/*
 * Callers fill items directly and read it back through lookup; nothing in this class adds or
 * removes entries.
 */
package pool

/**
 * Open objects (PDF renderers, pages) kept by id until their owner closes them. [kind] tells the
 * subclasses apart and changes nothing here.
 */
open class ObjectPool(val kind: Int) {
    val items: MutableMap<String, Any?> = HashMap()

    /** The object kept under [id], or null for an unknown id. */
    fun lookup(id: String): Any? = items[id]
}
