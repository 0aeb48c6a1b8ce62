package dradero.examination

import monitoring.detail.MonitoringDetailKey

/**
 * The data source is released before the task's questions open.
 */
internal class GoForwardAction(private val receiver: ExaminationFragment) : () -> kotlin.Unit {
  override fun invoke() {
    receiver.viewModel.dataSource.reset()
    receiver.examinationArgs.value.push(MonitoringDetailKey(0))
  }
}
