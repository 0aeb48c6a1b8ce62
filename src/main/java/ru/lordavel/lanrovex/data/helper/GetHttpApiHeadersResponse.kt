package ru.lordavel.lanrovex.data.helper

import android.os.Build
import eg.p_2
import eg.u_2
import app.flutter.bridge.BuildConfig

/**
 * vcApp has no default, so every caller and every decoded object must supply it. The os default is
 * computed per instance from the device release.
 */
@u_2(generateAdapter = true)
data class GetHttpApiHeadersResponse(
    @p_2("Authorization")
    val bearer: String?,
    @p_2("os")
    val os: String = "Android ${Build.VERSION.RELEASE}",
    @p_2("ClientType")
    val clientType: String = "1",
    @p_2("AppVersion")
    val appVersion: String = "1.0.429",
    // Both build kinds report the same user type.
    @p_2("UserType")
    val userType: String = if (BuildConfig.IS_COMMERCIAL) "0" else "0",
    @p_2("x-vc-group")
    val vcGroup: String = "examplegroup",
    @p_2("x-vc-platform")
    val vcPlatform: String = "android",
    @p_2("x-vc-project")
    val vcProject: String = "lanrovex.patient",
    @p_2("x-vc-app")
    val vcApp: String,
    @p_2("x-vc-app-version")
    val vcAppVersion: String = "1.0.429",
)
