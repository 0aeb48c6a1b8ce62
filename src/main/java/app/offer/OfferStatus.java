/*
 * Four offer states that Moshi reads and writes under the capitalized names New, Provided,
 * Declined and Overdue.
 */
package app.offer;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum OfferStatus {
    @Json(name = "New") NEW,
    @Json(name = "Provided") PROVIDED,
    @Json(name = "Declined") DECLINED,
    @Json(name = "Overdue") OVERDUE;

}
