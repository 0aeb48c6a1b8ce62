package monitoring.examination

/**
 * Callback that opens the Bluetooth settings through the lanvoto fragment.
 */
class GoToBtSettings(
	private val receiver: LanvotoFragment
) : Function0<Unit> {

	override fun invoke() {
		receiver.goToBtSettings()
	}
}
