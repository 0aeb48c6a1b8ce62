/*
 * Callable that triggers the activity's onBackPressed handling when invoked.
 */
package dornevan

import androidx.fragment.app.FragmentActivity

internal class OnBackPressedRef(private val receiver: FragmentActivity): () -> Unit {
	override fun invoke() {
		receiver.onBackPressed()
	}
}
