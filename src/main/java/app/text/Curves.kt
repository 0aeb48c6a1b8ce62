/*
 * Small helper object for joining strings into a caller's StringBuilder.
 */
package app.text

/** String building helpers. */
object Curves {
    /** Appends each part to [builder] in order and returns the whole text. */
    fun appendParts(builder: StringBuilder, vararg parts: String): String {
        // Appends to the given builder itself, so its earlier content stays: with "a" already in
        // it, parts "b" and "c" give "abc", and the builder holds "abc" afterwards.
        parts.forEach { builder.append(it) }
        return builder.toString()
    }
}
