/*
 * Rebuilds the Instruction state with the new page, keeping bluetoothEnabled from the current
 * Instruction state or true otherwise.
 */
package dornevan

internal class OnInstructionPageChangedRef(private val receiver: GardarexIIOTFragment): (Int) -> Unit {
	override fun invoke(it: Int) {
		val current = receiver.uiState.value as? GardarexState.Instruction
		receiver.uiState.value = GardarexState.Instruction(
			it,
			receiver.firstMeasurement,
			bluetoothEnabled = current?.bluetoothEnabled ?: true
		)
	}
}
