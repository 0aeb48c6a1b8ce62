/*
 * Keys for event parameters. AmplitudeEventHelper.logEvent uses paramName as the map key, so two
 * constants with the same paramName would merge into one entry.
 */
package analytics

/** Parameters sent with an [AnalyticsEvent]; paramName is the key reported. */
enum class AnalyticsParam(val paramName: String) {
    SCREEN_NAME("screen_name"),
    SLIDE_NUMBER("slide_number"),
    IS_LAST_SLIDE("is_last_slide"),
    RESULT("result"),
    NAME("name"),
    SPECIALIZATION("specialization"),
    SPECIFICATION("specification"),
    CLINIC("clinic"),
    DOCTOR_NAME("doctor_name"),
    DAY("day"),
    TIME("time"),
    COMMUNICATION_METHOD("communication_method"),
    PROMOCODE("promocode"),
}
