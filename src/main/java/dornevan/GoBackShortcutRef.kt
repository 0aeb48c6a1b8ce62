/*
 * Callable wrapper that invokes the given fragment's goBack method.
 */
package dornevan

internal class GoBackShortcutRef(private val receiver: GardarexIIOTFragment): () -> Unit {
    override fun invoke() {
        receiver.goBack()
    }
}
