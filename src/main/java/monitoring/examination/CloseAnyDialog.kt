package monitoring.examination

/**
 * Callback that closes whichever dialog the lanvoto fragment shows.
 */
class CloseAnyDialog(
	private val receiver: LanvotoFragment
) : Function0<Unit> {

	override fun invoke() {
		receiver.closeAnyDialog()
	}
}
