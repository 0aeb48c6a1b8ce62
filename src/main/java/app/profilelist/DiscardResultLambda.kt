/*
 * A single shared function object that accepts any Result and discards it.
 */
package app.profilelist

object DiscardResultLambda : Function1<Result<*>, Unit> {
    override fun invoke(result: Result<*>): Unit {}
}
