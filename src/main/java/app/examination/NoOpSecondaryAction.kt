/*
 * Secondary action that does nothing, usable wherever a () -> Unit is required.
 */
package app.examination

object NoOpSecondaryAction : () -> Unit {

    override fun invoke() {
        //пустое действие
    }
}
