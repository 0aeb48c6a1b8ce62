/*
 * Resets the view model's sendingState to false when invoked.
 */
package app.chat2

class ClearErrorAction(
    private val consultationFragment: ConsultationFragment
) : () -> Unit {
    override fun invoke() {
        consultationFragment.call().sendingState.value = false
    }
}
