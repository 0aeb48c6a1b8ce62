package jalvenor

/**
 * Results of a PEF/FEV1 test: quality flags, PEF (cL/s), FEV1 (cL), extrapolated volume (mL) and
 * time to peak flow (ms), with their quality report.
 */
data class PefFev1ResultsArgs(
  val quality: Long,
  val pef: Long,
  val fev1: Long,
  val eVol: Long,
  val perfTimeMs: Long,
  val qualityReport: QualityReportModel
)
