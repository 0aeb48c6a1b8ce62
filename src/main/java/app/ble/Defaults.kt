/*
 * @JvmField makes instance a plain static field for Java callers.
 */
package app.ble

object Defaults {
    /** No package is preset: resource names are looked up as given. */
    @JvmField
    val instance: String? = null
}
