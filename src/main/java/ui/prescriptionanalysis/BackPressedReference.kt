/*
 * Exposes the activity's back-press handling as a plain no-argument callback.
 */
package ui.prescriptionanalysis

import androidx.fragment.app.FragmentActivity

internal class BackPressedReference(
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() { activity.onBackPressed() }
}
