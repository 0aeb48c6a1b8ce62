/*
 * A single shared callback that accepts any Result and discards it.
 */
package app.flutter.bridge

object IgnoreResultLambda : (Result<*>) -> Unit {
    override fun invoke(result: Result<*>) { }
}
