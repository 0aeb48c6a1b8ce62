/*
 * Converts LoginLocalRequest to and from JSON. fromJson collects the four string fields into
 * nullable locals while walking the object, then builds the request after endObject. toJson writes
 * them back in the order userName, password, appVersion, deviceModel. All four fields are required
 * and non-null, so any JSON null or absent key ends the read with an exception.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADAPTER MOSHI: JSON <-> DATA
 * [LoginLocalRequest]: АДАПТЕР для энкодирования/декодирования запроса
 */
class LoginLocalRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginLocalRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("userName", "password", "appVersion", "deviceModel")
    /**
     * A single String adapter serves all four fields; the field name given is userName, but the
     * same instance also reads and writes password, appVersion and deviceModel.
     */
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "userName")

    override fun fromJson(reader: JsonReader): LoginLocalRequest {
        var userName: String? = null
        var password: String? = null
        var appVersion: String? = null
        var deviceModel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userName = stringAdapter.fromJson(reader)
                    // A JSON null is rejected as soon as it is read, so the error points at that
                    // key; a key that never appears is caught only at the constructor call below.
                    if (userName == null) {
                        throw Util.unexpectedNull("userName", "userName", reader)
                    }
                }
                1 -> {
                    password = stringAdapter.fromJson(reader)
                    if (password == null) {
                        throw Util.unexpectedNull("password", "password", reader)
                    }
                }
                2 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    if (appVersion == null) {
                        throw Util.unexpectedNull("appVersion", "appVersion", reader)
                    }
                }
                3 -> {
                    deviceModel = stringAdapter.fromJson(reader)
                    if (deviceModel == null) {
                        throw Util.unexpectedNull("deviceModel", "deviceModel", reader)
                    }
                }
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so the first absent field is the one reported: for
        // {"userName":"a"} the error names password, not appVersion or deviceModel.
        return LoginLocalRequest(
            userName = userName ?: throw Util.missingProperty("userName", "userName", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            appVersion = appVersion ?: throw Util
                .missingProperty("appVersion", "appVersion", reader),
            deviceModel = deviceModel ?: throw Util
                .missingProperty("deviceModel", "deviceModel", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginLocalRequest?) {
        // A null value is refused; callers that need null output must use nullSafe() on this
        // adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userName")
        stringAdapter.toJson(writer, value_.userName)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("deviceModel")
        stringAdapter.toJson(writer, value_.deviceModel)
        writer.endObject()
    }

    /**
     * Capacity 39 is the exact length: 21 characters of GeneratedJsonAdapter( plus 17 of
     * LoginLocalRequest plus the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LoginLocalRequest").append(')')
    }
}
