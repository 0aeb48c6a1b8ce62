package jalvenor

import ag.E
import app.device.DeviceStatus
import app.metrics.AgeAdjustedModel
import app.metrics.FlowMetrics
import app.metrics.MeasurementSession
import app.metrics.PercentStep
import app.metrics.SessionListener
import app.metrics.SpirometryAcceptability
import criteria.CriterionType
import descriptions.acceptabilityDescription
import grading.QualityGrade
import io.flutter.plugin.common.BasicMessageChannel
import outcomes.CriterionOutcome
import yj.K0

/**
 * Forwards measurement-session events to Flutter through flutterApi, using the patient model to
 * derive rate and volume for each flow sample.
 */
class JalvenorCallbacks(
    val patient: AgeAdjustedModel,
    val flutterApi: JalvenorFlutterApi
) : SessionListener{
    override fun onStart(device: MeasurementSession) {
    }

    /**
     * Shares notifyFlow with onUpdate, so both callbacks produce the same flow message to Flutter.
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
     * computeRate runs before accumulate on every sample, and both receive the same flow, time and
     * completed values; the Flutter reply is ignored.
     */
    fun notifyFlow(flow: Float, time: Int, completed: Boolean){
        val rate = patient.computeRate(flow, time, completed)
        val volume = patient.accumulate(flow, time, completed)
        val flowValues = CurveFunction(flow, time, completed, rate,  volume)
        flutterApi.sendFlowValues(flowValues){ _ ->
        }
    }

    override fun onError(deviceStatus: DeviceStatus) {
    }

    override fun onStop(device: MeasurementSession) {
        // A stop is reported with this event on every call, whatever ended the session.
        val event = TestEvent(2, 1)
        flutterApi.sendTestEvent(event){ _ ->
        }

    }
    override fun onSegment (indicator : MeasurementSession.BreathEndReason) {
    }

    /**
     * The values in this result are centilitre figures (cL, cL/s), unlike the litre values handled
     * in onRecord.
     */
    override fun onSummary(resultsFvc: PercentStep) {
        val text =
            "FVC RESULTS:" +
                    "\nQUALITY: ${resultsFvc.quality.acceptabilityDescription()}" +
                    "\nFVC: ${resultsFvc.fvc} cL" +
                    "\nPEF: ${resultsFvc.pef} cL/s" +
                    "\nFEV1: ${resultsFvc.fev1} cL" +
                    "\nFEV6: ${resultsFvc.fev6} cL" +
                    "\nFEF2575: ${resultsFvc.fef2575} cL/s" +
                    "\nFEV1/FVC: ${resultsFvc.fev1perc} %"+

                    if (resultsFvc.vext == null){""}else{ "\nVEXT (EVOL): ${resultsFvc.vext}" }

        println("!!!!!! $text")
        // FVC is converted from cL to litres here, so 350 cL is passed as 3.5. The quality report
        // below throws a NullPointerException if an SDK ordinal has no matching Flutter enum
        // entry.
        val acceptability = SpirometryAcceptability(
           resultsFvc, patient, resultsFvc.fvc / 100f
        )

        // SDK grades and criteria are mapped to the Flutter enums by ordinal
        val quality = FvcQualityReport(
            QualityGrade.fromOrdinal(acceptability.overallGrade().ordinal)!!,
            QualityGrade.fromOrdinal(acceptability.fev1Grade().ordinal)!!,
            QualityGrade.fromOrdinal(acceptability.fvcGrade().ordinal)!!,
            acceptability.criteria.K0().map { criterion ->
                FvcQualityCriterion(
                    CriterionType.values().firstOrNull { it.ordinal == criterion.type.ordinal }!!,
                    CriterionOutcome.values().firstOrNull { it.ordinal == criterion.outcome().ordinal }!!
                )
            }
        )
        // Volumes and flows are sent as whole cL, while FEV1/FVC stays a Double; a missing vext is
        // sent as 0, so Flutter cannot tell an absent value from zero.
        val fvcMap = FvcResultsArgs(
            resultsFvc.quality.toLong(),
            resultsFvc.fvc.toLong(),
            resultsFvc.pef.toLong(),
            resultsFvc.fev1.toLong(),
            resultsFvc.fev6.toLong(),
            resultsFvc.fef2575.toLong(),
            resultsFvc.fev1perc.toDouble(),
            resultsFvc.vext?.toLong() ?:0L,
            qualityReport = quality
        )
        // The send result is discarded, so a failed delivery goes unnoticed.
        val callback: (Result<Unit>) -> Unit = { _ ->
        }
        // This name must match the channel the Flutter side listens on exactly, or the message is
        // never received.
        val channelName = "dev.flutter.pigeon.gtm.ApiJalvenorFlutter.onFvcResults"
        BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, JalvenorFlutterApi.codec, null)
            .send(E(fvcMap)) { reply ->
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
     * These values are already in litres (L, L/s), so no unit conversion is applied.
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

        // FVC is passed unchanged because it is already in litres.
        val acceptability = SpirometryAcceptability(
            resultsFvcPlus, patient, resultsFvcPlus.fvc.toFloat()
        )

        // SDK grades and criteria are mapped to the Flutter enums by ordinal
        val quality = FvcQualityReport(
            QualityGrade.fromOrdinal(acceptability.overallGrade().ordinal)!!,
            QualityGrade.fromOrdinal(acceptability.fev1Grade().ordinal)!!,
            QualityGrade.fromOrdinal(acceptability.fvcGrade().ordinal)!!,
            acceptability.criteria.K0().map { criterion ->
                FvcQualityCriterion(
                    CriterionType.values().firstOrNull { it.ordinal == criterion.type.ordinal }!!,
                    CriterionOutcome.values().firstOrNull { it.ordinal == criterion.outcome().ordinal }!!
                )
            }
        )
        // The arguments are positional and must follow the field order of FvcPlusResultsArgs; for
        // example, vext 0.12 L gives evol 120.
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
                resultsFvcPlus.fvPoints.map { point -> FvPoint(point.x.toDouble(), point.y.toDouble()) },
                resultsFvcPlus.vtPoints.map { point -> VtPointArgs(point.y.toDouble(), point.x.toDouble()) }
            )

        val callback: (Result<Unit>) -> Unit = {
        }
        val channelName = "dev.flutter.pigeon.gtm.ApiJalvenorFlutter.onFvcPlusResults"
        BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, JalvenorFlutterApi.codec, null)
            .send(E(fvcMap)) { reply ->
                // A list reply means the Flutter side received the message
                callback(
                    if (reply is List<*>) Result.success(Unit)
                    else Result.failure(IllegalStateException(channelName))
                )
            }

    }
}
