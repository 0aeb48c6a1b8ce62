/*
 * Immutable device result that carries five integer fields beside the DeviceInfo passed up to
 * DeviceResult; nothing here checks their values or relates them.
 */
package app.metrics;



public final class CodeEvent extends DeviceResult {
    public final int code;
    public final int value;
    public final int unit;
    public final int flags;
    public final int extra;

    public CodeEvent(int code, int value, int unit, int flags, int extra,
                     DeviceInfo deviceInfo) {
        super(deviceInfo);
        this.code = code;
        this.value = value;
        this.unit = unit;
        this.flags = flags;
        this.extra = extra;
    }
}
