package jalvenor

/**
 * Quality report of a test.
 * 
 * @param fvcAcceptability Acceptability of the FVC measurement.
 * @param fev1Acceptability Acceptability of the FEV1 measurement.
 * @param testAcceptability Acceptability of the whole test.
 * @param indications A list of quality indications.
 */
data class QualityReportModel(
  val fvcAcceptability: QualityScore,
  val fev1Acceptability: QualityScore,
  val testAcceptability: QualityScore,
  val indications: List<QualityIndication?>,
) {
  // region internal
  internal object Decoder {
    fun decode(arguments: List<*>): QualityReportModel {
      // Scores are sent by their ordinal.
      val fvcAcceptability = (arguments[0] as Int).let { raw -> QualityScore.values().firstOrNull { it.ordinal == raw } }!!
      val fev1Acceptability = (arguments[1] as Int).let { raw -> QualityScore.values().firstOrNull { it.ordinal == raw } }!!
      val testAcceptability = (arguments[2] as Int).let { raw -> QualityScore.values().firstOrNull { it.ordinal == raw } }!!
      // Element types are unchecked here; a wrong element fails only when read.
      @Suppress("UNCHECKED_CAST") val indications = arguments[3] as List<QualityIndication?>
      return QualityReportModel(fvcAcceptability, fev1Acceptability, testAcceptability, indications)
    }
  }
  
  /**
   * Order must match decode's indices 0..3. Reordering QualityScore constants changes the encoded
   * ordinals.
   */
  internal fun toList(): List<Any?> {
    return listOf(fvcAcceptability.ordinal, fev1Acceptability.ordinal, testAcceptability.ordinal, indications)
  }
  // endregion internal
}
