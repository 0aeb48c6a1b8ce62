/*
 * Measurement kinds that Moshi maps to the decimal strings "0" to "10", one per constant, so "2"
 * reads as CTG_FHR and "10" as ECG_SESSION_ID. The private value field holds the same number as an
 * Integer.
 */
package app.model5;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum MeasurementType {
    @Json(name = "0")
    DEFAULT(0),

    @Json(name = "1")
    CTG_TOCO(1),

    @Json(name = "2")
    CTG_FHR(2),

    @Json(name = "3")
    CTG_PUSH(3),

    @Json(name = "4")
    CTG_SOUND(4),

    @Json(name = "5")
    CTG_TIME(5),

    @Json(name = "6")
    LANVOTO_DIS(6),

    @Json(name = "7")
    LANVOTO_SYS(7),

    @Json(name = "8")
    LANVOTO_PULSE(8),

    @Json(name = "9")
    BLOOD_GLUCOSE_LEVEL(9),

    @Json(name = "10")
    ECG_SESSION_ID(10),
    ;

    private final Integer value;

    MeasurementType(Integer value) {
        this.value = value;
    }
}
