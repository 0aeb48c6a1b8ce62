/*
 * Holds one FVC Plus result for the Flutter side: the quality grade, the Double spirometry values,
 * a quality report, and the flow-volume and volume-time point lists. JalvenorCallbacks.onRecord
 * builds it by position and sends it over a message channel.
 */
package jalvenor

/**
 * The constructor is called positionally, so the order of these parameters must match the argument
 * order in onRecord. In that call, evol receives vext times 1000.
 */
data class FvcPlusResultsArgs (
   val quality: Long,
   val fvc: Double,
   val pef : Double,
   val fev1 : Double,
   val fev6 : Double,
   val fef2575 : Double,
   val fev1perc : Double,
   val fef75 : Double,
   val fet : Double,
   val fev6perc : Double,
   val fev6fvc : Double,
   val fef25 : Double,
   val fef50 : Double,
   val vext : Double,
   val evol : Double,
   val fivc : Double,
   val fiv1 : Double,
   val fiv1perc : Double,
   val pif : Double,
   val fev3 : Double,
   val fev3perc : Double,
   val pefTime : Double,
   val fev05 : Double,
   val fev05perc : Double,
   val fev075 : Double,
   val fev075perc : Double,
   val fev2 : Double,
   val fev2perc : Double,
   val fef7585 : Double,
   val fif25 : Double,
   val fif50 : Double,
   val fif75 : Double,
   val hesitationTime : Double,
   val qualityReport: QualityReportModel,
   val fvPoints : List<FvPoint>,
   val vtPoints : List<VtPoint>
)
