/*
 * Lists device kinds for Moshi JSON, where each constant travels as the decimal string in its
 * @Json name rather than as its Java name.
 */
package app.medical;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum DeviceType {

    /**
     * Wire values come from these names, so renaming or reordering constants leaves the JSON form
     * unchanged.
     */
    @Json(name = "0")
    OTHER,
    @Json(name = "1")
    FETAL_MONITOR,
    @Json(name = "2")
    LANVOTO,
    @Json(name = "3")
    GARDAREX,
    @Json(name = "4")
    ECG_HOLTER,
    @Json(name = "5")
    JALVENOR,
    @Json(name = "6")
    PULSEOXIMTER,
    @Json(name = "7")
    URINO_STRIPES,
    @Json(name = "8")
    Unknown8,
    @Json(name = "9")
    Unknown9,
    @Json(name = "10")
    Unknown10,
    @Json(name = "11")
    Unknown11,
    @Json(name = "12")
    Unknown12,
    @Json(name = "13")
    Unknown13,
    @Json(name = "14")
    Unknown14,
    @Json(name = "15")
    Unknown15;
}
