/*
 * Request header values modelled as a Moshi codegen class whose JSON names are the header keys.
 * Nearly every field has a default, so callers only supply the bearer token and the app field.
 */
package ru.lordavel.lanrovex.data.helper

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.lordavel.lanrovex.BuildConfig

/**
 * The os default reads Build.VERSION.RELEASE each time an instance is built without an os value.
 * bearer may be null, but vcApp has no default and must be given.
 */
@JsonClass(generateAdapter = true)
data class GetHttpApiHeadersResponse(
    @Json(name = "Authorization")
    val bearer: String?,
    @Json(name = "os")
    val os: String = "Android ${Build.VERSION.RELEASE}",
    @Json(name = "ClientType")
    val clientType: String = "1",
    @Json(name = "AppVersion")
    val appVersion: String = "1.0.429",
    // Both build kinds report the same user type.
    @Json(name = "UserType")
    val userType: String = if (BuildConfig.IS_COMMERCIAL) "0" else "0",
    @Json(name = "x-vc-group")
    val vcGroup: String = "examplegroup",
    @Json(name = "x-vc-platform")
    val vcPlatform: String = "android",
    @Json(name = "x-vc-project")
    val vcProject: String = "lanrovex.patient",
    @Json(name = "x-vc-app")
    val vcApp: String,
    @Json(name = "x-vc-app-version")
    val vcAppVersion: String = "1.0.429",
)
