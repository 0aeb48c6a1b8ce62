/*
 * Declaration order fixes the ordinals, from SYSTOLIC_PRESSURE 0 to FEV1 8.
 */
package indicator

/** The canonical name of an indicator's value ("canonical_name"). */
enum class IndicatorCanonicalName {
    SYSTOLIC_PRESSURE,
    DIASTOLIC_PRESSURE,
    PULSE,
    SATURATION,
    GLUCOSE,
    TEMPERATURE,
    WEIGHT,
    FVC,
    FEV1,
}
