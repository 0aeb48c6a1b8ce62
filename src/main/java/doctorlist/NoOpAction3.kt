/*
 * A third singleton no-argument function whose invocation performs no work.
 */
package doctorlist

private object NoOpAction3 : () -> Unit {
    override fun invoke() {
    }
}
