/*
 * Wraps an identifier string. Equality, hashing and toString use only that string, and instances
 * come only from the static identifier factory.
 */
package app.names

/** A simple name, such as a package segment or a class's short name. */
class Name private constructor(val identifier: String) {

    override fun equals(other: Any?) = other is Name && other.identifier == identifier

    override fun hashCode() = identifier.hashCode()

    override fun toString() = identifier

    companion object {
        @JvmStatic
        fun identifier(name: String): Name = Name(name)
    }
}
