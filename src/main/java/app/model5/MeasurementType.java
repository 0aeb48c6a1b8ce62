package app.model5;

import serialization.EnumValue;
import serialization.Generate;

/**
 * Each constant is serialized by its number as text, not its name; the stored value holds the same
 * number, so keep the two equal.
 */
@Generate(generateAdapter = false)
public enum MeasurementType {
    @EnumValue(name = "0")
    DEFAULT(0),

    @EnumValue(name = "1")
    CTG_TOCO(1),

    @EnumValue(name = "2")
    CTG_FHR(2),

    @EnumValue(name = "3")
    CTG_PUSH(3),

    @EnumValue(name = "4")
    CTG_SOUND(4),

    @EnumValue(name = "5")
    CTG_TIME(5),

    @EnumValue(name = "6")
    LANVOTO_DIS(6),

    @EnumValue(name = "7")
    LANVOTO_SYS(7),

    @EnumValue(name = "8")
    LANVOTO_PULSE(8),

    @EnumValue(name = "9")
    BLOOD_GLUCOSE_LEVEL(9),

    @EnumValue(name = "10")
    ECG_SESSION_ID(10),
    ;

    private final Integer value;

    MeasurementType(Integer value) {
        this.value = value;
    }
}
