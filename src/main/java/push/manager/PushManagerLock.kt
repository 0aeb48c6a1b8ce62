/*
 * A single object instance that code can synchronize on; it carries no data.
 */
package push.manager

/** The lock the push service's callbacks wait on while the push manager is busy. */
internal object PushManagerLock {
    val lock = Any()
}
