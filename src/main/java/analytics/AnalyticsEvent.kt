/*
 * The events the app can report, in flow order: app start and onboarding, phone and AUTH_ESIA
 * sign-in, doctor list, reviews and paid consultation creation, appointment start, and the duty
 * consultation steps. Only eventName appears in the line that AmplitudeEventHelper.logEvent
 * writes. Renaming a constant therefore changes nothing that is reported, while editing its string
 * does.
 */
package analytics

/** Product analytics events; eventName is the name reported. */
enum class AnalyticsEvent(val eventName: String) {
    OPEN_APP("open_app"),
    OPEN_SCREEN("open_screen"),
    SHOW_ONBOARDING_SLIDE("show_onboarding_slide"),
    CLOSE_ONBOARDING("close_onboarding"),
    AUTH_PHONE_STARTED("auth_phone_started"),
    AUTH_PHONE_VALIDATED("auth_phone_validated"),
    AUTH_ESIA_STARTED("auth_esia_started"),
    AUTH_FINISHED("auth_finished"),
    DOCTOR_LIST_OPEN("doctor_list_open"),
    DOCTOR_LIST_START_FILTER_USAGE("doctor_list_start_filter_usage"),
    DOCTOR_REVIEWS_OPEN("doctor_reviews_open"),
    DOCTOR_CREATE_CONSULTATION_START("doctor_create_consultation_start"),
    DOCTOR_CREATE_CONSULTATION_COMMUNICATION_METHOD("doctor_create_consultation_communication_method"),
    DOCTOR_CREATE_CONSULTATION_USE_PROMOCODE("doctor_create_consultation_use_promocode"),
    DOCTOR_CREATE_CONSULTATION_FINISH("doctor_create_consultation_finish"),
    MAKE_APPOINTMENT_START("make_appointment_start"),
    DUTY_CHOOSE_DOCTOR("duty_choose_doctor"),
    DUTY_CREATE_CONSULTATION("duty_create_consultation"),
    DUTY_CONSULTATION_CREATED("duty_consultation_created"),
}
