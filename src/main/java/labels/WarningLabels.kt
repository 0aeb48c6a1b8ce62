/*
 * Maps 1-based ints to WarningType names: name(1) is NO_WARNING, and 0 or 11 gives "null".
 */
package labels

import oximetry.WarningType

/** Names of the warnings stored as ints (n is the constant of ordinal n - 1, see util.HashUtils). */
object WarningLabels {

    @JvmStatic
    fun name(value: Int): String = WarningType.values().getOrNull(value - 1)?.name ?: "null"
}
