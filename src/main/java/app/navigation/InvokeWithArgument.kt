/*
 * Zero-argument function that calls block with the stored value when invoked.
 */
package app.navigation

class InvokeWithArgument(
val block: (ExaminationStep) -> Unit,
val value: ExaminationStep
    ) : () -> Unit {
  override fun invoke() {
    block(value)
  }
}
