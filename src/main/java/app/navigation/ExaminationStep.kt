/*
 * Two constants; CONNECTION is declared first, so its ordinal is 0.
 */
package app.navigation

/** The expandable sections of the Lanvoto instruction screen. */
enum class ExaminationStep {
    CONNECTION,
    EXAMINATION,
}
