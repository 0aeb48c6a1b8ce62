package monitoring.examination

/**
 * Callback that closes the lanvoto screen when it is invoked.
 */
class CloseScreen3(
	private val receiver: LanvotoFragment
) : Function0<Unit> {

	override fun invoke() {
		receiver.closeScreen()
	}
}
