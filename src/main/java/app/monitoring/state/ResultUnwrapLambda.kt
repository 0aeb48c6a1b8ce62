/*
 * A singleton callback that accepts any Result and ignores it.
 */
package app.monitoring.state

object ResultUnwrapLambda : Function1<Result<*>, Unit> {
    override fun invoke(result: Result<*>) {
    }
}
