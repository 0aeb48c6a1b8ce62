/*
 * Implements the tracker contract by discarding every event, so callers can call track without
 * checking anything.
 */
package analytics2;

public final class NoOpAnalyticsTracker implements AnalyticsEventHelper {
    @Override
    public final void track(AnalyticsEvent event) {

    }
}
