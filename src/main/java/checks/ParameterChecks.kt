/*
 * Rejects the value 0 with a NullPointerException whose message names the parameter; any other
 * int, negative ones included, passes.
 */
package checks

/**
 * Checks for the enum parameters that the shrinker stored as plain ints (see util.HashUtils):
 * 0 stands for a null constant.
 */
object ParameterChecks {

    /** Throws when [value] holds no enum constant, as a null non-null parameter would. */
    @JvmStatic
    fun checkParameter(value: Int, name: String) {
        if (value == 0) throw NullPointerException("Parameter specified as non-null is null: $name")
    }
}
