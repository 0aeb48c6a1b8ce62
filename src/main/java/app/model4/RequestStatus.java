/*
 * Five request states; each @Json name equals its constant name, so Overdue is read and written as
 * "Overdue".
 */
package app.model4;

@com.squareup.moshi.JsonClass(generateAdapter = false)
public enum RequestStatus {
    @com.squareup.moshi.Json(name = "New")
    New,
    @com.squareup.moshi.Json(name = "Accepted")
    Accepted,
    @com.squareup.moshi.Json(name = "Provided")
    Provided,
    @com.squareup.moshi.Json(name = "Declined")
    Declined,
    @com.squareup.moshi.Json(name = "Overdue")
    Overdue
}
