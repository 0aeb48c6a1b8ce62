package monitoring.examination

/**
 * Callback that opens the GPS settings through the lanvoto fragment.
 */
class GoToGpsSettings(
	private val receiver: LanvotoFragment
) : Function0<Unit> {

	override fun invoke() {
		receiver.goToGpsSettings()
	}
}
