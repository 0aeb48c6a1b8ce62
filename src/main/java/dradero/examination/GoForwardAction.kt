package dradero.examination

import calc.BottomSheetBackstack

/**
 * The data source is released before navigating. examinationArgs must hold a BottomSheetBackstack,
 * or the cast throws.
 */
private class GoForwardAction(private val receiver: ExaminationFragment) : () -> kotlin.Unit {
  override fun invoke() {
    receiver.viewModel.dataSource.release()
    (receiver.examinationArgs.value as BottomSheetBackstack).navigateForward()
  }
}
