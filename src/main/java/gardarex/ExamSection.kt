/*
 * Declaration order gives NEEDLE_PREPARE ordinal 0 and EXAMINATION ordinal 1.
 */
package gardarex

/** The expandable sections of the glucose meter instruction screen. */
enum class ExamSection {
    NEEDLE_PREPARE,
    EXAMINATION,
}
