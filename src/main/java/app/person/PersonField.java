/*
 * Enum of profile fields whose Moshi @Json names, such as LastName and PolicyId, are the exact
 * strings read from and written to JSON. Renaming a constant leaves its JSON form unchanged, but
 * editing a name string changes it.
 */
package app.person;

@com.squareup.moshi.JsonClass(generateAdapter = false)
public enum PersonField {
    @com.squareup.moshi.Json(name = "LastName")
    LAST_NAME,
    @com.squareup.moshi.Json(name = "FirstName")
    FIRST_NAME,
    @com.squareup.moshi.Json(name = "MiddleName")
    MIDDLE_NAME,
    @com.squareup.moshi.Json(name = "Sex")
    SEX,
    @com.squareup.moshi.Json(name = "BirthDate")
    BIRTHDATE,
    @com.squareup.moshi.Json(name = "PolicyId")
    POLICY_ID,
    @com.squareup.moshi.Json(name = "Snils")
    SNILS,
    @com.squareup.moshi.Json(name = "RegionId")
    REGION_ID
}
