package app.di3

/**
 * Shared no-op for callbacks whose Result, success or failure, is discarded.
 */
object IgnoreResultLambda : (Result<*>) -> Unit {

    override fun invoke(it: Result<*>) {
        // The result is not used
    }
}
