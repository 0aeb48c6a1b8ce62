/*
 * Declaration order fixes the ordinals: Pause 0, Record 1, Finish 2.
 */
package dradero.examination

/**
 * Phase of a KTG recording through the IIoT platform.
 */
enum class ExaminationState {
    Pause,
    Record,
    Finish,
}
