/*
 * Device result that keeps the given list of sample points as is, without copying it.
 */
package app.metrics;

import java.util.ArrayList;
import java.util.List;


public final class CurveEvent extends DeviceResult {
    public final List<SamplePoint> points;

    public CurveEvent(DeviceInfo deviceInfo, ArrayList arrayList) {
        super(deviceInfo);
        this.points = arrayList;
    }
}
