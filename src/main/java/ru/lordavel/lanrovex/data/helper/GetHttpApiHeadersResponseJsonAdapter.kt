/*
 * Moshi adapter that reads and writes GetHttpApiHeadersResponse. fromJson matches each name
 * against a fixed options table and records which defaulted properties were present in a bit mask.
 * If every one was present, it calls the primary constructor; otherwise it calls Kotlin's
 * synthetic default constructor through reflection, passing the mask so the class fills in its
 * defaults. toJson writes all ten keys in a fixed order.
 */
package ru.lordavel.lanrovex.data.helper

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetHttpApiHeadersResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetHttpApiHeadersResponse>() {
    /**
     * The order here defines the indexes that selectName returns in fromJson, so it must stay in
     * step with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Authorization",
        "os", "ClientType", "AppVersion", "UserType", "x-vc-group",
        "x-vc-platform", "x-vc-project", "x-vc-app", "x-vc-app-version")

    /**
     * Nullable because Authorization may be null or absent; this is the only property that
     * tolerates null.
     */
    private val bearerAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "bearer")

    /**
     * Shared by all nine non-null string properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "os")

    /**
     * Caches the reflected default constructor. Concurrent first calls may each look it up, and
     * whichever result is written last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<GetHttpApiHeadersResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GetHttpApiHeadersResponse)"

    override fun fromJson(reader: JsonReader): GetHttpApiHeadersResponse {
        // Starts with all bits set, meaning "use default". Each defaulted property found clears
        // its bit: os is 2, clientType 4, up to vcAppVersion 512. Bits 1 and 256 belong to bearer
        // and vcApp, which have no defaults and are never cleared.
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

        // Unknown names are skipped. A JSON null for any non-null property throws, instead of
        // being treated as absent.
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // @formatter:off
                -1 -> { reader.skipName(); reader.skipValue()  }
                // A missing key and a JSON null both leave bearer as null.
                0 -> { bearer = bearerAdapter.fromJson(reader) }
                1 -> { os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os",
                    "os", reader); mask = mask and 2.inv() }
                2 -> { clientType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientType",
                    "ClientType", reader); mask = mask and 4.inv() }
                3 -> { appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
                    "AppVersion", reader); mask = mask and 8.inv() }
                4 -> { userType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userType",
                    "UserType", reader); mask = mask and 16.inv() }
                5 -> { vcGroup = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vcGroup",
                    "x-vc-group", reader); mask = mask and 32.inv() }
                6 -> { vcPlatform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vcPlatform",
                    "x-vc-platform", reader); mask = mask and 64.inv() }
                7 -> { vcProject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vcProject",
                    "x-vc-project", reader); mask = mask and 128.inv() }
                // No mask bit is cleared because vcApp has no default; its absence is caught only
                // after the object ends.
                8 -> { vcApp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vcApp",
                    "x-vc-app", reader) }
                9 -> { vcAppVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vcAppVersion",
                    "x-vc-app-version", reader); mask = mask and 512.inv() }
                // @formatter:on
            }
        }
        reader.endObject()

        // 766 is the sum of the eight default bits (2+4+8+16+32+64+128+512), and -1 with those
        // bits cleared is -767. That means every defaulted property was read, so the plain
        // constructor can take all values directly.
        return if (mask == -767) {
            GetHttpApiHeadersResponse(bearer, os as String, clientType as String, appVersion as String,
                userType as String, vcGroup as String, vcPlatform as String, vcProject as String,
                vcApp ?: throw Util.missingProperty("vcApp", "x-vc-app", reader), vcAppVersion as String)
        } else {
            // At least one default is needed, so the values go through the synthetic constructor.
            // Its trailing Int mask tells Kotlin which arguments to replace with their defaults.
            @Suppress("UNCHECKED_CAST")
            run {
                // The signature is ten String parameters, then the Int mask, then the
                // default-constructor marker, matching what Kotlin generates for this class.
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
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { constructorRef = it }
                // Unread defaulted values are passed as null, and the set mask bits make the
                // constructor ignore them. A missing vcApp still throws before the call, and the
                // final null fills the marker slot.
                val result = constructor
                    .newInstance(bearer, os, clientType, appVersion, userType, vcGroup, vcPlatform,
                        vcProject, vcApp ?: throw Util.missingProperty("vcApp",
                            "x-vc-app", reader), vcAppVersion, mask, null)
                result as GetHttpApiHeadersResponse
            }
        }
    }

    /**
     * Writes every property unconditionally, defaults included, in the same key order as the
     * options table.
     */
    override fun toJson(writer: JsonWriter, value_: GetHttpApiHeadersResponse?) {
        // A null instance is rejected outright; nullable use has to go through nullSafe().
        val data = value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Authorization")
        // With a null bearer, whether the Authorization key is emitted depends on the writer's
        // serializeNulls setting.
        bearerAdapter.toJson(writer, data.bearer)
        writer.name("os")
        stringAdapter.toJson(writer, data.os)
        writer.name("ClientType")
        stringAdapter.toJson(writer, data.clientType)
        writer.name("AppVersion")
        stringAdapter.toJson(writer, data.appVersion)
        writer.name("UserType")
        stringAdapter.toJson(writer, data.userType)
        writer.name("x-vc-group")
        stringAdapter.toJson(writer, data.vcGroup)
        writer.name("x-vc-platform")
        stringAdapter.toJson(writer, data.vcPlatform)
        writer.name("x-vc-project")
        stringAdapter.toJson(writer, data.vcProject)
        writer.name("x-vc-app")
        stringAdapter.toJson(writer, data.vcApp)
        writer.name("x-vc-app-version")
        stringAdapter.toJson(writer, data.vcAppVersion)
        writer.endObject()
    }
}
