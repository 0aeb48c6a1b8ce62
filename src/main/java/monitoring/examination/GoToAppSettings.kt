package monitoring.examination

/**
 * Callback that opens the application settings through the lanvoto fragment.
 */
class GoToAppSettings(
	private val receiver: LanvotoFragment
) : Function0<Unit> {

	override fun invoke() {
		receiver.goToAppSettings()
	}
}
