package app.gardarex.instructions

/**
 * Zero-argument callback that always reports MEASUREMENT to onSelect.
 */
class MeasurementSelectAction(private val onSelect: (InstructionSection) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onSelect(InstructionSection.GLUCOSE_MEASUREMENT)
    }
}
