/*
 * Listens to a spirometry measurement session and forwards its data to Flutter through
 * JalvenorFlutterApi. Live samples from onProgress and onUpdate both go through notifyFlow, which
 * uses the patient model to get a rate and a volume before sending them. onStop sends a fixed test
 * event. onSummary and onRecord log the final result, grade it with SpirometryAcceptability and
 * send it on named channels. The last two build the channel themselves from flutterApi's messenger
 * and codec.
 */
package jalvenor

import app.events.ResponseEvent
import app.metrics.AgeAdjustedModel
import app.metrics.FlowMetrics
import app.metrics.MeasurementSession
import app.metrics.PercentStep
import app.metrics.SessionListener
import app.metrics.SpirometryAcceptability
import quality.QualityMessageType as CriterionType
import descriptions.acceptabilityDescription
import jalvenor.QualityScore as QualityGrade
import io.flutter.plugin.common.BasicMessageChannel
import manoeuvre.ManoeuvreInstruction as CriterionOutcome

/**
 * The patient model supplies rate and volume for each sample and is also passed into every
 * acceptability grading.
 */
class JalvenorCallbacks(
    val patient: AgeAdjustedModel,
    val flutterApi: JalvenorFlutterApi
) : SessionListener{
    override fun onStart(device: MeasurementSession) {
    }

    /**
     * The Boolean third argument reaches notifyFlow as its completed flag.
     */
    override fun onProgress(
        device: MeasurementSession,
        flow: Float,
        volumeTime: Int,
        type: Boolean
    ) {
        println("!!!!!! flowUpdated FVC: Flow: $flow L/s - volumeStep $volumeTime - isFirstPackage: $type")
        notifyFlow(flow,volumeTime,type)
    }

    override fun onUpdate(
        device: MeasurementSession,
        flow: Float,
        completed: Boolean,
        time: Int
    ) {
        println("!!!!!! flowUpdated FVC Plus: Flow: $flow L/s - volumeStep $time - isFirstPackage: $completed")
        notifyFlow(flow, time, completed)
    }

    /**
     * For each sample the patient model first computes the rate and then accumulates the volume.
     * The values are then widened for the message: flow 1.5f with time 20 becomes 1.5 and 20L.
     */
    fun notifyFlow(flow: Float, time: Int, completed: Boolean){
        val rate = patient.computeRate(flow, time, completed)
        val volume = patient.accumulate(flow, time, completed)
        val flowValues = FlowValuesArgs(flow.toDouble(), time.toLong(), completed, rate.toDouble(), volume.toDouble())
        // The reply is ignored, so a failed delivery of a sample is never reported.
        flutterApi.sendFlowValues(flowValues){ _ ->
        }
    }

    override fun onError(deviceStatus: ResponseEvent) {
    }

    /**
     * The event is built from two fixed numbers and its send result is discarded.
     */
    override fun onStop(device: MeasurementSession) {
        val event = TestEvent(2, 1)
        flutterApi.sendTestEvent(event){ _ ->
        }

    }
    override fun onSegment (indicator : MeasurementSession.BreathEndReason) {
    }

    /**
     * Handles a result whose log labels give volumes in cL. FVC is divided by 100 before grading,
     * so a total of 450 is graded as 4.5.
     */
    override fun onSummary(resultsFvc: PercentStep) {
        val text =
            "FVC RESULTS:" +
                    "\nQUALITY: ${resultsFvc.first.acceptabilityDescription()}" +
                    "\nFVC: ${resultsFvc.total} cL" +
                    "\nPEF: ${resultsFvc.start} cL/s" +
                    "\nFEV1: ${resultsFvc.value} cL" +
                    "\nFEV6: ${resultsFvc.second} cL" +
                    "\nFEF2575: ${resultsFvc.third} cL/s" +
                    "\nFEV1/FVC: ${resultsFvc.percent} %"+

                    if (resultsFvc.cachedValue == null){""}else{ "\nVEXT (EVOL): ${resultsFvc.cachedValue}" }

        println("!!!!!! $text")
        // The getters return 1-based values, and 1 is subtracted to get the enum ordinal, so 1
        // maps to ordinal 0. Each `!!` throws when no entry matches; for example, a value of 0
        // gives ordinal -1.
        val acceptability = SpirometryAcceptability(
           resultsFvc, patient, resultsFvc.total / 100f
        )

        // SDK grades and criteria are mapped to the Flutter enums by ordinal
        val quality = FvcQualityReport(
            QualityGrade.fromOrdinal(acceptability.getTrialAcceptability() - 1)!!,
            QualityGrade.fromOrdinal(acceptability.getFev1Acceptability() - 1)!!,
            QualityGrade.fromOrdinal(acceptability.getFvcAcceptability() - 1)!!,
            acceptability.messages.map { criterion ->
                FvcQualityCriterion(
                    CriterionType.values().firstOrNull { it.ordinal == criterion.code - 1 }!!,
                    CriterionOutcome.values().firstOrNull { it.ordinal == criterion.mapToMessageId() - 1 }!!
                )
            }
        )
        // Volume and flow values are converted with toLong, while FEV1/FVC stays a Double. A null
        // cachedValue is sent as 0L.
        val fvcMap = FvcResultsArgs(
            resultsFvc.first.toLong(),
            resultsFvc.total.toLong(),
            resultsFvc.start.toLong(),
            resultsFvc.value.toLong(),
            resultsFvc.second.toLong(),
            resultsFvc.third.toLong(),
            resultsFvc.percent.toDouble(),
            resultsFvc.cachedValue?.toLong() ?:0L,
            qualityReport = quality
        )
        val callback: (Result<Unit>) -> Unit = { _ ->
        }
        // The name follows the Pigeon pattern for the onFvcResults method and is passed to the
        // channel as is.
        val channelName = "dev.flutter.pigeon.gtm.ApiJalvenorFlutter.onFvcResults"
        // The args object is wrapped in a one-element list. Only a List reply counts as success;
        // any other reply, including null, becomes a failure that carries the channel name.
        BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, JalvenorFlutterApi.codec, null)
            .send(listOf(fvcMap)) { reply ->
                // A list reply means the Flutter side received the message
                callback(
                    if (reply is List<*>) Result.success(Unit)
                    else Result.failure(IllegalStateException(channelName))
                )
            }
    }

    override fun onReset () {
    }
    /**
     * Handles the extended result, whose log labels give values in litres. FVC is therefore passed
     * to grading without scaling.
     */
    override fun onRecord(resultsFvcPlus: FlowMetrics) {
        val text =
            "FVC PLUS RESULTS (SHORT):" +
                    "\nQUALITY: ${resultsFvcPlus.quality.acceptabilityDescription()}" +
                    "\nFVC: ${resultsFvcPlus.fvc} L" +
                    "\nPEF: ${resultsFvcPlus.pef} L/s" +
                    "\nFEV1: ${resultsFvcPlus.fev1} L" +
                    "\nFEV6: ${resultsFvcPlus.fev6} L" +
                    "\nFEF2575: ${resultsFvcPlus.fef2575} L/s" +
                    "\nFEV1/FVC: ${resultsFvcPlus.fev1perc} %"+
                    "\nVEXT (EVOL): ${resultsFvcPlus.vext} L"
        println("!!!!!! $text")

        // Grades and criteria use the same minus-one ordinal mapping as in onSummary, and `!!`
        // throws there in the same way.
        val acceptability = SpirometryAcceptability(
            resultsFvcPlus, patient, resultsFvcPlus.fvc.toFloat()
        )

        // SDK grades and criteria are mapped to the Flutter enums by ordinal
        val quality = FvcQualityReport(
            QualityGrade.fromOrdinal(acceptability.getTrialAcceptability() - 1)!!,
            QualityGrade.fromOrdinal(acceptability.getFev1Acceptability() - 1)!!,
            QualityGrade.fromOrdinal(acceptability.getFvcAcceptability() - 1)!!,
            acceptability.messages.map { criterion ->
                FvcQualityCriterion(
                    CriterionType.values().firstOrNull { it.ordinal == criterion.code - 1 }!!,
                    CriterionOutcome.values().firstOrNull { it.ordinal == criterion.mapToMessageId() - 1 }!!
                )
            }
        )
        // Every numeric value is widened to Double, and the quality grade goes to Long. For
        // example, vext 0.12 gives evol 120.0. Each flow-volume point passes xValue then yValue.
        // Each volume-time point passes its y and then its x into VtPoint.
        val fvcMap =
            FvcPlusResultsArgs(
                resultsFvcPlus.quality.toLong(),
                resultsFvcPlus.fvc.toDouble(),
                resultsFvcPlus.pef.toDouble(),
                resultsFvcPlus.fev1.toDouble(),
                resultsFvcPlus.fev6.toDouble(),
                resultsFvcPlus.fef2575.toDouble(),
                resultsFvcPlus.fev1perc.toDouble(),
                resultsFvcPlus.fef75.toDouble(),
                resultsFvcPlus.fet.toDouble(),

                resultsFvcPlus.fev6perc.toDouble(),
                resultsFvcPlus.fev6fvc.toDouble(),
                resultsFvcPlus.fef25.toDouble(),
                resultsFvcPlus.fef50.toDouble(),

                resultsFvcPlus.vext.toDouble(),
                // evol is sent as the extrapolated volume times 1000
                (resultsFvcPlus.vext * 1000f).toDouble(),

                resultsFvcPlus.fivc.toDouble(),
                resultsFvcPlus.fiv1.toDouble(),
                resultsFvcPlus.fiv1perc.toDouble(),

                resultsFvcPlus.pif.toDouble(),
                resultsFvcPlus.fev3.toDouble(),
                resultsFvcPlus.fev3perc.toDouble(),
                resultsFvcPlus.pefTime.toDouble(),
                resultsFvcPlus.fev05.toDouble(),
                resultsFvcPlus.fev05perc.toDouble(),
                resultsFvcPlus.fev075.toDouble(),
                resultsFvcPlus.fev075perc.toDouble(),
                resultsFvcPlus.fev2.toDouble(),
                resultsFvcPlus.fev2perc.toDouble(),
                resultsFvcPlus.fef7585.toDouble(),
                resultsFvcPlus.fif25.toDouble(),
                resultsFvcPlus.fif50.toDouble(),
                resultsFvcPlus.fif75.toDouble(),
                resultsFvcPlus.hesitationTime.toDouble(),
                quality,
                resultsFvcPlus.fvPoints.map { point -> FvPoint(point.xValue.toDouble(), point.yValue.toDouble()) },
                resultsFvcPlus.vtPoints.map { point -> VtPoint(point.y.toDouble(), point.x.toDouble()) }
            )

        // The callback ignores its result, so a delivery failure on this channel has no effect.
        val callback: (Result<Unit>) -> Unit = {
        }
        // Uses the Pigeon-pattern name for onFvcPlusResults with the same messenger and codec as
        // flutterApi.
        val channelName = "dev.flutter.pigeon.gtm.ApiJalvenorFlutter.onFvcPlusResults"
        // Reply handling matches onSummary: a List reply is success, and anything else becomes a
        // failure named after the channel.
        BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, JalvenorFlutterApi.codec, null)
            .send(listOf(fvcMap)) { reply ->
                // A list reply means the Flutter side received the message
                callback(
                    if (reply is List<*>) Result.success(Unit)
                    else Result.failure(IllegalStateException(channelName))
                )
            }

    }
}
