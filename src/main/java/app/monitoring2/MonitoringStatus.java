/*
 * Enum of the two monitoring list states, each carrying the string resource id of its display
 * label in labelRes.
 */
package app.monitoring2;

import ru.lordavel.lanrovex.R;

public enum MonitoringStatus {
    ACTIVE(R.string.consultation_list_monitorings_active),
    CLOSED(R.string.consultation_list_monitorings_closed);

    public final int labelRes;

    MonitoringStatus(final int labelRes) {
        this.labelRes = labelRes;
    }
}
