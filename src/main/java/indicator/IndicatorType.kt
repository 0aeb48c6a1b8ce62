/*
 * Eleven constants; declaration order fixes the ordinals, from TONOMETER_SYS 0 to QUESTION 10.
 */
package indicator

/**
 * What a monitoring indicator measures, as the server names it ("type" of an indicator).
 */
enum class IndicatorType {
    TONOMETER_SYS,
    TONOMETER_DIS,
    TONOMETER_PULSE,
    GLUCOMETER,
    PULSE_OXIMETER,
    THERMOMETER,
    SCALES,
    ECG,
    KTG,
    SPIROMETER,
    QUESTION,
}
