/*
 * Mutable device result gathering a name, label strings and three untyped lists for one session,
 * plus an int state that starts at 0.
 */
package app.metrics;

import java.util.ArrayList;
import java.util.List;


public final class SessionData extends DeviceResult {
    public String name = "";
    public final ArrayList readings = new ArrayList();
    public List<String> labels = new ArrayList();
    public ArrayList values = new ArrayList();
    public final ArrayList items2 = new ArrayList();
    public int state;

    public SessionData(DeviceInfo device) {
        super(device);
    }
}
