// Stand-in for the FastBle-like BLE client library the device SDK was built on (not served by Maven Central):
// the error a failed BLE operation reports.
package bleexception;

public class BleException {
    public final int code;
    public final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
