/*
 * Wraps one section and a selection callback as a no-argument click handler.
 */
package gardarex

internal class SectionClickAction(
    val onSelect: (ExamSection) -> Unit,
    val section: ExamSection
) : () -> Unit {

    override fun invoke() {
        onSelect(section)
    }
}
