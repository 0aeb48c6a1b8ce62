/*
 * Builds a one-reading ResourceEnvelope from a decimal measurement. The value is turned into a
 * string with at most one fractional digit, the date is formatted by TimeUtil.formatDate, and the
 * envelope gets either a fresh random UUID or the id the caller passes.
 */
package ppma.fhir;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.UUID;

import app.ble.TimeUtil;

public final class ObservationFactory {
    public static ResourceEnvelope createGardarexObservation(String manufacturer, String modelName, Date effectiveDateTime, Double glucoseValue) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // Forcing '.' keeps the string independent of the device locale. "#.#" keeps one decimal
        // and drops a trailing zero, so 5.67 becomes "5.7" and 6.0 becomes "6".
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("#.#", decimalFormatSymbols);
        String glucoseString = decimalFormat.format(glucoseValue);
        UUID uuid = UUID.randomUUID();
        return new ResourceEnvelope(uuid, "Gardarex", manufacturer, modelName, TimeUtil.formatDate(effectiveDateTime), glucoseString);
    }

    /**
     * Keeping the caller's id means building again from the same reading gives the same resource
     * id, unlike the random UUID above.
     */
    public static ResourceEnvelope createGardarexObservationWithId(UUID id, String manufacturer, String modelName, Date effectiveDateTime, Double glucoseValue) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("#.#", decimalFormatSymbols);
        String glucoseString = decimalFormat.format(glucoseValue);
        Log.i("PPMA_SDK", "" + glucoseValue);
        return new ResourceEnvelope(id, "Gardarex", manufacturer, modelName, TimeUtil.formatDate(effectiveDateTime), glucoseString);
    }
}
