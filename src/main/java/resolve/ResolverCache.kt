/*
 * The private constructor leaves DEFAULT, built once with the class, as the only instance.
 */
package resolve

/** The cache of classes resolved from source; ConcentrationModel keeps [DEFAULT], which holds none. */
class ResolverCache private constructor() {
    companion object {
        @JvmField
        val DEFAULT = ResolverCache()
    }
}
