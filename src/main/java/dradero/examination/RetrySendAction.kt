/*
 * Sets the KTG state's error flow back to null, then asks DeviceService to flush observations.
 */
package dradero.examination

import app.ble.DeviceService

internal class RetrySendAction(private val receiver: ExaminationViewModel) : () -> kotlin.Unit {
  override fun invoke() {
    receiver.dataSource.ktgState.errorFlow.value = null
    DeviceService.flushObservations()
  }
}
