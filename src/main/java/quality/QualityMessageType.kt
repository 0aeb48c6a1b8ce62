/*
 * Twelve grading outcomes whose raw code equals their ordinal, 0 to 11. QualityMessageLabels names
 * them by ordinal, so reordering the constants changes its output.
 */
package quality

/**
 * The quality criterion a manoeuvre was graded by: the message codes 1..12 that
 * app.metrics.SpirometryAcceptability collects, in that order; [raw] is the value on the channel.
 */
enum class QualityMessageType(val raw: Int) {
    NOT_EVALUATED(0),
    BACK_EXTRAPOLATION(1),
    SLOW_PEAK(2),
    FEV1_NOT_REPEATABLE(3),
    EARLY_TERMINATION(4),
    GOOD_TEST(5),
    PEAK_TOO_EARLY(6),
    COUGH(7),
    GLOTTIS_CLOSURE(8),
    SLOW_INSPIRATION(9),
    INCOMPLETE_INSPIRATION(10),
    FVC_NOT_REPEATABLE(11)
}
