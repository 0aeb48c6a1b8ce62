/*
 * Gives each instruction a constant, and declaration order sets each constant's ordinal.
 */
package app.gardarex.instructions

/** The two instructions the IIoT glucose meter screen offers: the lancing pen and the measurement. */
enum class InstructionSection {
    NEEDLE_PEN,
    GLUCOSE_MEASUREMENT,
}
