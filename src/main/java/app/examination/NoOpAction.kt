/*
 * Callback that does nothing when invoked, for slots that need no action.
 */
package app.examination

object NoOpAction : () -> Unit {

    override fun invoke() {
        //пусто
    }
}
