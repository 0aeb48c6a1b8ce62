/*
 * A one-method reporting contract. AnalyticsEvent here resolves to this package's type, not
 * analytics.AnalyticsEvent.
 */
package analytics2

/** Reports one of the app's analytics events. */
interface AnalyticsEventHelper {
    fun track(event: AnalyticsEvent)
}
