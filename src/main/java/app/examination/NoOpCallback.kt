/*
 * Stateless callback whose invocation has no effect at all.
 */
package app.examination

object NoOpCallback: () -> Unit {
    override fun invoke() {
        // do nothing
    }

}
