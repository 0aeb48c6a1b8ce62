package app.gardarex.instructions

/**
 * Zero-argument callback that always reports NEEDLE to onSelect.
 */
class NeedleSelectAction(private val onSelect: (InstructionSection) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onSelect(InstructionSection.NEEDLE_PEN)
    }
}
