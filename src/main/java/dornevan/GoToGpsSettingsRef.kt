/*
 * Callable that asks the fragment to open GPS settings via goToGpsSettings.
 */
package dornevan

internal class GoToGpsSettingsRef(private val receiver: GardarexIIOTFragment): () -> Unit {
	override fun invoke() {
		receiver.goToGpsSettings()
	}
}
