/*
 * A shared no-argument function whose invocation does nothing.
 */
package dradero.examination

object EmptyLambda : Function0<Unit> {
    override fun invoke() {}
}
