/*
 * Callback object that does nothing when invoked, for any () -> Unit parameter.
 */
package monitoring.examination

public object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
