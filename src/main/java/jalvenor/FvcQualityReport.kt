package jalvenor

import manoeuvre.ManoeuvreInstruction
import quality.QualityMessageType

/**
 * The quality report the FVC listeners build, overall grade first: it goes to Flutter as a
 * [QualityReportModel] (FVC grade, FEV1 grade, test grade, indications).
 */
fun FvcQualityReport(
  overall: QualityScore,
  fev1: QualityScore,
  fvc: QualityScore,
  criteria: List<QualityIndication>
): QualityReportModel = QualityReportModel(fvc, fev1, overall, criteria)

/** One graded criterion of a manoeuvre and the tip it gives, as the int-coded [QualityIndication]. */
fun FvcQualityCriterion(type: QualityMessageType, outcome: ManoeuvreInstruction): QualityIndication =
  QualityIndication(type.ordinal + 1, outcome.ordinal + 1)
