/*
 * raw equals each constant's ordinal. The handler selects constants by message id minus one, so id
 * 1 gives NONE and id 9 gives FILL_LUNGS_COMPLETELY_BEFORE_BLASTING_OUT.
 */
package manoeuvre

/**
 * The tip shown for the next blow, the message ids 1..9 that
 * app.metrics.SpirometryAcceptability.QualityMessage.mapToMessageId gives; [raw] is the value on the channel.
 */
enum class ManoeuvreInstruction(val raw: Int) {
    NONE(0),
    RELAX_BUT_KEEP_PUSHING(1),
    DRINK_WATER_BEFORE_NEXT_BLOW(2),
    KEEP_GOING_UNTIL_COMPLETELY_EMPTY(3),
    BLAST_OUT_IMMEDIATELY_WHEN_COMPLETELY_FULL(4),
    BLAST_OUT_WHEN_COMPLETELY_FULL(5),
    BREATHE_IN_FASTER_BEFORE_BLASTING_OUT(6),
    BREATH_IN_AFTER_EMPTYING_YOUR_LUNGS(7),
    FILL_LUNGS_COMPLETELY_BEFORE_BLASTING_OUT(8)
}
