/*
 * Groups small static helpers for debug logging, string length arithmetic and Compose change
 * tracking, plus a listener event whose constructor and invoke do nothing. The static methods
 * share no state and can be called in any order.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.util.ListenerSet;

import org.webrtc.Logging;

public final class LogHelper implements ListenerSet.Event<AnalyticsListener> {

    /**
     * All three arguments are ignored and no state is kept.
     */
    public LogHelper(
            AnalyticsListener.EventTime analyticsCollector,
            Player player,
            TrackSelector trackSelector
    ) {
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        // The listener is not notified.
    }

    /**
     * String.valueOf turns null into the text null, so a null string counts as length 4: null with
     * offset 2 gives 6.
     */
    public static int lengthOffset(String string, int offset) {
        return String.valueOf(string).length() + offset;
    }

    /**
     * Reports each of the four flags to the composer and discards the results, then closes the
     * current restart group, so a restart group must already be open on this composer.
     */
    public static ScopeUpdateScope applyFlags(
            Composer composer,
            boolean a1,
            boolean a2,
            boolean a3,
            boolean a4
    ) {
        composer.changed(a1);
        composer.changed(a2);
        composer.changed(a3);
        composer.changed(a4);

        return composer.endRestartGroup();
    }

    public static void logDebug(String prefix, int number, String tag) {
        // Appends the number after the prefix: prefix count= and number 3 log count=3 under the
        // given tag.
        Logging.d(tag, new StringBuilder(prefix).append(number).toString());
    }

    /**
     * Debug line under this class's tag.
     */
    public static void d(String message) {
        Logging.d("LogHelper", message);
    }

}
