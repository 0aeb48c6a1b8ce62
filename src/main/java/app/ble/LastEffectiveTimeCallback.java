/*
 * Handles the HTTP reply that holds the last measurement time. The body is parsed as an ISO-8601
 * date with a zone offset. Depending on which service class was passed in, the date is either
 * cached in preferences before records are requested, or kept as that service's last sync time.
 */
package app.ble;

import okhttp3.Call;

import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LastEffectiveTimeCallback implements Callback {

    /**
     * Compared by identity with class literals, so callers must pass the service Class object
     * itself.
     */
    public final Object target;
    public final String key;

    public LastEffectiveTimeCallback(Class target, String key) {
        this.target = target;
        this.key = key;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        DateFormat olddf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT);
        String body = response.body().string();

        try {
            Date date = olddf.parse(body);
            AppLog.logInfo("Время последнего измерения: " + date);

            if (target == EltaDeviceService.class) {
                if (ObservationCache.enabled) {
                    // The date is kept only if ObservationCache is enabled, but the record
                    // request runs either way.
                    ObservationCache.dataPrefs.edit().putString(key, date.toString()).apply();
                }
                GlucoseMeterSession.requestRecord();
            } else if (target == ArcRayDeviceService.class)
                ArcRayDeviceService.lastSyncTime = date;

        } catch (Exception ex) {
            // Any exception, including an empty or unparsable body, clears the last sync time, and
            // EltaDeviceService still goes on to request records.
            AppLog.logWarning(ex.getMessage());
            AppLog.logWarning("getLastEffectiveTime: null");

            if (target == EltaDeviceService.class) {
                EltaDeviceService.lastSyncTime = null;
                GlucoseMeterSession.requestRecord();
            } else if (target == ArcRayDeviceService.class)
                ArcRayDeviceService.lastSyncTime = null;
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A network failure is reported with an empty error code, and only EltaDeviceService
        // continues by requesting records.
        DeviceService.callback.onError("", e);
        if (target == EltaDeviceService.class)
            GlucoseMeterSession.requestRecord();
    }
}
