/*
 * Reports each tracked event to YandexMetrica under its eventName, logging the name first.
 */
package analytics2;

import app.log.Logger2;

import com.yandex.metrica.YandexMetrica;

public final class YandexAnalyticsTracker implements AnalyticsEventHelper {

    @Override
    public final void track(AnalyticsEvent event) {
        String eventName = event.eventName;

        // The log line is written before dispatch, so it appears even if reporting throws.
        Logger2.info("dispatched event: " + eventName);

        YandexMetrica.reportEvent(eventName);
    }
}
