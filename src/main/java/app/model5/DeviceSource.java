package app.model5;

import serialization.EnumValue;
import serialization.Generate;

/**
 * Codes skip 3 and 4; the wire name follows the stored number, not the position.
 */
@Generate(generateAdapter = false)
public enum DeviceSource {
    @EnumValue(name = "0")
    MANUAL(0),

    @EnumValue(name = "1")
    CTG(1),

    @EnumValue(name = "2")
    LANVOTO(2),

    @EnumValue(name = "5")
    GARDAREX(5),

    @EnumValue(name = "6")
    ECG(6),
    ;

    private final Integer value;

    DeviceSource(Integer value) {
        this.value = value;
    }
}
