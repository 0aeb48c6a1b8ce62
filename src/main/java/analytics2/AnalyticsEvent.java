/*
 * Lists the analytics events the app reports, each tied to the exact name string that trackers
 * send instead of the constant's own name.
 */
package analytics2;

public enum AnalyticsEvent {
    APP_START("Android_старт_приложения"),
    AUTHORIZATION("Android_авторизация_пользователя"),
    DUTY_CONSULTATION_CREATION("Android_дежурная_консультация"),
    MAKE_APPOINTMENT_START("Android_начало_записи_на_консультацию"),
    MAKE_APPOINTMENT_DATE_CHOOSE("Android_выбор_времени_записи"),
    CONSULTATION_PAYMENT("Android_оплата_консультации");

    /**
     * YandexAnalyticsTracker sends this text unchanged as the reported event name.
     */
    public final String eventName;

    AnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }
}
