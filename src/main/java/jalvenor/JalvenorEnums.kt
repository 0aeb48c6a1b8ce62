/*
 * Declares the enums shared with Flutter; lookups go by declaration order, so reordering or
 * inserting constants changes what every number means.
 */
package jalvenor

// The enums of the jalvenor channel. The argument classes keep them as ints the shrinker's way
// (value n is the constant of ordinal n - 1, see util.HashUtils); the channel carries the ordinal.

/** The spirometer's turbine, as Flutter picks it for a test. */
enum class TurbineType {
  TYPE_24MM_391,
  TYPE_55MM_S
}

enum class Gender {
  MALE,
  FEMALE
}

enum class Ethnicity {
  CAUCASIAN,
  AFROAMERICAN,
  HISPANIC,
  ASIAN,
  NA_INDIAN,
  OTHER
}

/**
 * Acceptability grade of a test or of its FEV1/FVC, as app.metrics.SpirometryAcceptability
 * grades them (1..5).
 */
enum class QualityScore {
  NOT_APPLICABLE,
  ACCEPTABLE,
  USABLE,
  NOT_USABLE,
  NOT_ACCEPTABLE;

  companion object {
    /**
     * Zero-based, unlike nameOf below: fromOrdinal(1) is ACCEPTABLE, and an out-of-range ordinal
     * gives null rather than throwing.
     */
    fun fromOrdinal(ordinal: Int): QualityScore? = values().getOrNull(ordinal)
  }
}

/** The test a TestEvent is about: the test modes 1..3 of MeasurementSession.startTest. */
enum class TestType(val raw: Int) {
  PEF_FEV1(0),
  FVC(1),
  OXIMETRY(2);

  companion object {
    /**
     * raw is not consulted: nameOf(2) is FVC by position even though FVC's raw is 1, and nameOf(0)
     * is the text "null".
     */
    @JvmStatic
    fun nameOf(value: Int): String = values().getOrNull(value - 1)?.name ?: "null"
  }
}

enum class EventType(val raw: Int) {
  TEST_STOPPED(0),
  TEST_STARTED(1);

  companion object {
    /**
     * nameOf(1) is TEST_STOPPED and nameOf(2) is TEST_STARTED.
     */
    @JvmStatic
    fun nameOf(value: Int): String = values().getOrNull(value - 1)?.name ?: "null"
  }
}
