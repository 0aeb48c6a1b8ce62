/*
 * Starts collecting scan results in the view lifecycle scope only when initialFlag is set, saving
 * the job for cancellation.
 */
package dornevan

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class TryStartScanRef(private val receiver: GardarexIIOTFragment): () -> Unit {
	override fun invoke() {
		if (receiver.initialFlag) {
			receiver.scanJob = receiver.viewLifecycleOwner.lifecycleScope.launch {
				receiver.collectScanResults()
			}
		}
	}
}
