/*
 * Callable that forwards to the fragment's goBack when invoked.
 */
package dornevan

internal class GoBackRef(private val receiver: GardarexIIOTFragment): () -> Unit {
	override fun invoke() {
		receiver.goBack()
	}
}
