/*
 * Turns session callbacks into JalvenorFlutterApi sends, widening Ints to Longs for the channel
 * and ignoring each send's result. Readings, curve points and the summary go out at once. Stop
 * sends a test event, while error, reset and start send nothing.
 */
package jalvenor

import app.events.ResponseEvent
import app.metrics.AnalysisListener
import app.metrics.FlowSample
import app.metrics.MeasurementSession

/**
 * Session listener of the oximetry test: each reading, the plethysmographic curve and the summary
 * at the end go to Flutter.
 */
class OximetryFlutterApiHandler(val flutterApi: JalvenorFlutterApi) : AnalysisListener {

  /** One reading: the signal, SpO2 (%), pulse rate (bpm), the sensor warning and whether it is valid. */
  override fun onPacket(signal: Int, spO2: Int, pulse: Int, warning: MeasurementSession.SensorWarning, valid: Boolean) {
    // The warning becomes 1-based: the first SensorWarning constant becomes 1, which
    // WarningLabels.name(1) reads back as NO_WARNING.
    flutterApi.onOximetryValues(
      OximetryValuesArgs(signal.toLong(), spO2.toLong(), pulse.toLong(), warning.ordinal + 1, valid)
    ) { _ -> }
  }

  /** One point of the plethysmographic curve with the bounds it is drawn between. */
  override fun onValue(minY: Int, maxY: Int, value: Double) {
    flutterApi.onOximetryPlethysmographic(OximetryPlethysmographicArgs(value, minY.toLong(), maxY.toLong())) { _ -> }
  }

  /** The summary of a finished test. */
  override fun onSample(flowSample: FlowSample) {
    // Means go as Doubles, and maxima and minima as Longs.
    flutterApi.onOximetryResults(
      OximetryResultsArgs(
        flowSample.spO2Mean.toDouble(), flowSample.spO2Max.toLong(), flowSample.spO2Min.toLong(),
        flowSample.heartRateMean.toDouble(), flowSample.heartRateMax.toLong(), flowSample.heartRateMin.toLong()
      )
    ) { _ -> }
  }

  override fun onError(baseEvent: ResponseEvent) {
  }

  override fun onReset() {
  }

  override fun onStart(measurementSession: MeasurementSession) {
  }

  override fun onStop(measurementSession: MeasurementSession) {
    // By the 1-based nameOf lookups, TestType.nameOf(3) is OXIMETRY and EventType.nameOf(1) is
    // TEST_STOPPED.
    flutterApi.sendTestEvent(TestEvent(3, 1)) { _ -> }
  }
}
