/*
 * Report schedules that Moshi maps to "0" through "8", so each code follows declaration position,
 * not interval length: "5" is EachThreeDays and "6" is EachTwoDays.
 */
package app.model5;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum ReportFrequency {
    @Json(name = "0")
    Daily,
    @Json(name = "1")
    Weekly,
    @Json(name = "2")
    Monthly,
    @Json(name = "3")
    Quarterly,
    @Json(name = "4")
    Yearly,
    @Json(name = "5")
    EachThreeDays,
    @Json(name = "6")
    EachTwoDays,
    @Json(name = "7")
    EachFiveDays,
    @Json(name = "8")
    EachTenDays,
}
