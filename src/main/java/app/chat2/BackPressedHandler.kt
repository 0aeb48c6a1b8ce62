/*
 * Callback that triggers the hosting activity's back-press handling when invoked.
 */
package app.chat2

internal class BackPressedHandler(
    private val f: ConsultationFragment,
) : () -> Unit {
    override fun invoke() {
        f.requireActivity().onBackPressed()
    }
}
