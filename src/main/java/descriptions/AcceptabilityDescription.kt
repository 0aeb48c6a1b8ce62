package descriptions

import jalvenor.QualityScore

/** Readable form of a quality code stored as an int (n is the grade of ordinal n - 1), for the result logs. */
fun Int.acceptabilityDescription(): String = QualityScore.fromOrdinal(this - 1)?.name ?: "code $this"
