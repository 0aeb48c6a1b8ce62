/*
 * The state is fixed when the object is built, so the caller must build a new instance after each
 * state change, or a click runs the branch for the old state.
 */
package dradero.examination

/**
 * Runs the action matching the current examination state.
 */
private class StateButtonAction(
  private val state: ExaminationState,
  private val onNormal: () -> kotlin.Unit,
  private val onWarning: () -> kotlin.Unit,
  private val onSuccess: () -> kotlin.Unit
) : () -> kotlin.Unit {
  override fun invoke() {
    when (state) {
      ExaminationState.Pause -> onNormal()
      ExaminationState.Record -> onWarning()
      ExaminationState.Finish -> onSuccess()
    }
  }
}
