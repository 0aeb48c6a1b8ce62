package ru.lordavel.lanrovex.data.helper

import eg.d0_2
import eg.h0_2
import eg.t_2
import eg.w_2
import json.nullsafe.b_2
import java.lang.reflect.Constructor

class GetHttpApiHeadersResponseJsonAdapter(
    moshi: h0_2
) : t_2<GetHttpApiHeadersResponse>() {
    /**
     * Name order gives the branch indexes in the read loop below; keep both in step.
     */
    private val options: w_2.a_2 = w_2.a_2.a("Authorization",
        "os", "ClientType", "AppVersion", "UserType", "x-vc-group",
        "x-vc-platform", "x-vc-project", "x-vc-app", "x-vc-app-version")

    private val bearerAdapter: t_2<String?> = moshi.c(String::class.java,
        emptySet(), "bearer")

    private val stringAdapter: t_2<String> = moshi.c(String::class.java,
        emptySet(), "os")

    /**
     * A race may look the constructor up twice; both results are equal, so either may be kept.
     */
    @Volatile
    private var constructorRef: Constructor<GetHttpApiHeadersResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GetHttpApiHeadersResponse)"

    override fun a(reader: w_2): GetHttpApiHeadersResponse {
        // All bits start set. Each defaulted property that is read clears bit 1 shl its index,
        // e.g. "os" at index 1 clears 2. bearer (0) and vcApp (8, bit 256) have no default and
        // never clear a bit.
        var mask = -1

        var bearer: String? = null
        var os: String? = null
        var clientType: String? = null
        var appVersion: String? = null
        var userType: String? = null
        var vcGroup: String? = null
        var vcPlatform: String? = null
        var vcProject: String? = null
        var vcApp: String? = null
        var vcAppVersion: String? = null

        reader.c()

        while (reader.B()) {
            when (reader.b0(options)) {
                // @formatter:off
                -1 -> { reader.d0(); reader.e0()  }
                // bearer is nullable, so an explicit null is kept as is.
                0 -> { bearer = bearerAdapter.a(reader) }
                // An explicit null for a non-null property throws instead of falling back to the
                // default.
                1 -> { os = stringAdapter.a(reader) ?: throw b_2.n("os",
                    "os", reader); mask = mask and 2.inv() }
                2 -> { clientType = stringAdapter.a(reader) ?: throw b_2.n("clientType",
                    "ClientType", reader); mask = mask and 4.inv() }
                3 -> { appVersion = stringAdapter.a(reader) ?: throw b_2.n("appVersion",
                    "AppVersion", reader); mask = mask and 8.inv() }
                4 -> { userType = stringAdapter.a(reader) ?: throw b_2.n("userType",
                    "UserType", reader); mask = mask and 16.inv() }
                5 -> { vcGroup = stringAdapter.a(reader) ?: throw b_2.n("vcGroup",
                    "x-vc-group", reader); mask = mask and 32.inv() }
                6 -> { vcPlatform = stringAdapter.a(reader) ?: throw b_2.n("vcPlatform",
                    "x-vc-platform", reader); mask = mask and 64.inv() }
                7 -> { vcProject = stringAdapter.a(reader) ?: throw b_2.n("vcProject",
                    "x-vc-project", reader); mask = mask and 128.inv() }
                8 -> { vcApp = stringAdapter.a(reader) ?: throw b_2.n("vcApp",
                    "x-vc-app", reader) }
                9 -> { vcAppVersion = stringAdapter.a(reader) ?: throw b_2.n("vcAppVersion",
                    "x-vc-app-version", reader); mask = mask and 512.inv() }
                // @formatter:on
            }
        }
        reader.j()

        // -767 is ~766, where 766 is the sum of bits 2 through 128 plus 512, so it means every
        // defaulted property was present. If only "os" is missing, mask is -765, and the default
        // constructor path fills os.
        return if (mask == -767) {
            GetHttpApiHeadersResponse(bearer, os as String, clientType as String, appVersion as String,
                userType as String, vcGroup as String, vcPlatform as String, vcProject as String,
                vcApp ?: throw b_2.h("vcApp", "x-vc-app", reader), vcAppVersion as String)
        } else {
            // The synthetic default constructor takes the mask and a trailing marker; a set bit
            // makes it use that parameter's default.
            @Suppress("UNCHECKED_CAST")
            run {
                val constructor = constructorRef
                    ?: GetHttpApiHeadersResponse::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        b_2.c
                    )
                        .also { constructorRef = it }
                val result = constructor
                    .newInstance(bearer, os, clientType, appVersion, userType, vcGroup, vcPlatform,
                        vcProject, vcApp ?: throw b_2.h("vcApp",
                            "x-vc-app", reader), vcAppVersion, mask, null)
                result as GetHttpApiHeadersResponse
            }
        }
    }

    override fun g(writer: d0_2, value_: GetHttpApiHeadersResponse?) {
        // Nulls are not written; the adapter must be wrapped to accept them.
        val data = value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.c()
        writer.E("Authorization")
        // All ten keys are always written; Authorization may carry a null.
        bearerAdapter.g(writer, data.bearer)
        writer.E("os")
        stringAdapter.g(writer, data.os)
        writer.E("ClientType")
        stringAdapter.g(writer, data.clientType)
        writer.E("AppVersion")
        stringAdapter.g(writer, data.appVersion)
        writer.E("UserType")
        stringAdapter.g(writer, data.userType)
        writer.E("x-vc-group")
        stringAdapter.g(writer, data.vcGroup)
        writer.E("x-vc-platform")
        stringAdapter.g(writer, data.vcPlatform)
        writer.E("x-vc-project")
        stringAdapter.g(writer, data.vcProject)
        writer.E("x-vc-app")
        stringAdapter.g(writer, data.vcApp)
        writer.E("x-vc-app-version")
        stringAdapter.g(writer, data.vcAppVersion)
        writer.z()
    }
}
