/*
 * Holds one set of lung-function readings together with their quality report.
 */
package jalvenor

data class FvcResultsArgs(
    val quality: Long,
    val fvc: Long,
    val pef: Long,
    val fev1: Long,
    val fev6: Long,
    val fef2575: Long,
    val fev1Fvc: Double,
    val vext: Long,
    val qualityReport: QualityReportModel
)
