package app.chat;

import com.google.android.exoplayer2.n_2;

import composition.ChangeTracker;
import composition.ScopeHandle;

import listeners.ListenerList;

import media.PlaybackListener;

import selection.TrackChooser;

import org.webrtc.Logging;

public final class LogHelper implements ListenerList.Invocation {

    public LogHelper(
            PlaybackListener.EventInfo analyticsCollector,
            n_2 player,
            TrackChooser trackSelector
    ) {
    }

    @Override
    public void invoke(Object value) {
        // The listener is not notified; only its type is checked.
        PlaybackListener listener = (PlaybackListener) value;
    }

    /**
     * String.valueOf turns null into "null", so lengthOffset(null, 2) is 6 and lengthOffset("ab",
     * 1) is 3.
     */
    public static int lengthOffset(String string, int offset) {
        return String.valueOf(string).length() + offset;
    }

    /**
     * Records the flags in argument order, a1 first, before closing the scope.
     */
    public static ScopeHandle applyFlags(
            ChangeTracker composer,
            boolean a1,
            boolean a2,
            boolean a3,
            boolean a4
    ) {
        composer.record(a1);
        composer.record(a2);
        composer.record(a3);
        composer.record(a4);

        return composer.endScope();
    }

    /**
     * Prefix "n=" and number 5 log "n=5" under tag; a null prefix throws.
     */
    public static void logDebug(String prefix, int number, String tag) {
        Logging.d(tag, new StringBuilder(prefix).append(number).toString());
    }

}
