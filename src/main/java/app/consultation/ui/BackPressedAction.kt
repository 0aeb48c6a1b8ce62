/*
 * Sends back taps to the host activity; throws if the fragment is detached.
 */
package app.consultation.ui

class BackPressedAction constructor(private val fragment: LanleNorFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
