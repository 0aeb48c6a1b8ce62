/*
 * Device sources that Moshi reads and writes as the string form of each constant's number, so JSON
 * "5" maps to GARDAREX. No constant is declared for 3 or 4.
 */
package app.model5;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum DeviceSource {
    @Json(name = "0")
    MANUAL(0),

    @Json(name = "1")
    CTG(1),

    @Json(name = "2")
    LANVOTO(2),

    @Json(name = "5")
    GARDAREX(5),

    @Json(name = "6")
    ECG(6),
    ;

    private final Integer value;

    DeviceSource(Integer value) {
        this.value = value;
    }
}
