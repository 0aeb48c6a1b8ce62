/*
 * Grades each blow against the patient and sends the graded result to Flutter. onEvent converts
 * SpirometryAcceptability's 1-based grades and message codes into the channel enums and sends them
 * with the event's raw numbers. onComplete sends the stop event.
 */
package jalvenor

import app.events.ResponseEvent
import app.metrics.AgeAdjustedModel
import app.metrics.CodeEvent
import app.metrics.MeasurementSession
import app.metrics.SampleListener
import app.metrics.SpirometryAcceptability
import manoeuvre.ManoeuvreInstruction
import quality.QualityMessageType

/**
 * Session listener of the PEF/FEV1 test: its results, graded for the patient, and its end go to
 * Flutter.
 */
class PefFev1FlutterApiHandler(
  val patient: AgeAdjustedModel,
  val flutterApi: JalvenorFlutterApi
) : SampleListener {

  /** The flow samples reach Flutter through [JalvenorCallbacks], which the same session holds. */
  override fun onSample(sess: MeasurementSession, flowRate: Float, samplingPeriod: Int, isFirst: Boolean) {
  }

  /** PEF (cL/s), FEV1 (cL), quality flags, extrapolated volume (mL) and time to peak (ms) of one blow. */
  override fun onEvent(event: CodeEvent) {
    val acceptability = SpirometryAcceptability(event, patient)
    // Grades are 1-based: a trial grade of 2 gives fromOrdinal(1), which is ACCEPTABLE, and a
    // grade outside 1..5 yields null, so the !! throws. Codes round-trip, since
    // FvcQualityCriterion adds back the 1 taken off below.
    val quality = FvcQualityReport(
      QualityScore.fromOrdinal(acceptability.getTrialAcceptability() - 1)!!,
      QualityScore.fromOrdinal(acceptability.getFev1Acceptability() - 1)!!,
      QualityScore.fromOrdinal(acceptability.getFvcAcceptability() - 1)!!,
      acceptability.messages.map { criterion ->
        FvcQualityCriterion(
          QualityMessageType.values()[criterion.code - 1],
          ManoeuvreInstruction.values()[criterion.mapToMessageId() - 1]
        )
      }
    )
    // Positional: unit fills quality, code fills pef, value fills fev1, flags fills eVol and extra
    // fills perfTimeMs.
    flutterApi.onPefFev1Results(
      PefFev1ResultsArgs(
        event.unit.toLong(), event.code.toLong(), event.value.toLong(), event.flags.toLong(), event.extra.toLong(), quality
      )
    ) { _ -> }
  }

  override fun onComplete(sess: MeasurementSession) {
    // TestType.nameOf(1) is PEF_FEV1 and EventType.nameOf(1) is TEST_STOPPED.
    flutterApi.sendTestEvent(TestEvent(1, 1)) { _ -> }
  }

  override fun onError(baseEvent: ResponseEvent) {
  }

  override fun onReset() {
  }

  override fun onStart(measurementSession: MeasurementSession) {
  }

  override fun onStop(measurementSession: MeasurementSession) {
  }
}
