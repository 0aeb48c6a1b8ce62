/*
 * A function object that fails any result setter with the exception it was built with.
 */
package util.deferred

internal class FailResultSetter(val exception: IllegalStateException) :
    (AsyncResult<*>.ResultSetter) -> Unit {
    override fun invoke(resultSetter: AsyncResult<*>.ResultSetter) {
        resultSetter.fail(exception)
    }
}
