/*
 * Routes an incoming event bundle to one of two sinks. It logs the message at verbose level when
 * the FirebaseCrashlytics tag allows, ignores bundles without a name, and passes the params bundle
 * and name to primaryListener when the params' _o entry is clx, otherwise to fallbackListener.
 */
package analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

public final class AnalyticsListenerImpl implements ae.a_2.a_3 {
    public fe.b_2 fallbackListener;
    public fe.b_2 primaryListener;

    @Override // ae.a_2.a_3
    public final void a(int i, Bundle bundle) {
        Object[] objArr = {Integer.valueOf(i), bundle};
        Locale locale = Locale.US;
        String message = String.format(locale, "Analytics listener received message. ID: %d, Extras: %s", objArr);
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String string = bundle.getString("name");
        if (string == null) {
            return;
        }
        Bundle bundle2 = bundle.getBundle("params");
        // Missing params become an empty bundle, which therefore routes to fallbackListener; a
        // null sink drops the event.
        if (bundle2 == null) {
            bundle2 = new Bundle();
        }
        fe.b_2 eventSink;
        if ("clx".equals(bundle2.getString("_o"))) {
            eventSink = this.primaryListener;
        } else {
            eventSink = this.fallbackListener;
        }
        if (eventSink != null) {
            eventSink.c(bundle2, string);
        }
    }
}
