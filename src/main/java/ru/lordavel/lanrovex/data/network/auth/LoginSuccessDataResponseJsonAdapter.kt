/*
 * Converts LoginSuccessDataResponse to and from JSON. fromJson reads token, refreshToken and
 * isProfileFilledIn into nullable locals in whatever order they arrive and ignores other keys. It
 * constructs the object after endObject, while toJson writes the three keys in a fixed order. One
 * string adapter is shared by both tokens, and a boolean adapter handles the flag.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADAPTER MOSHI: JSON <-> DATA
 * [LoginSuccessDataResponse]: АДАПТЕР для энкодирования/декодирования ответа
 */
class LoginSuccessDataResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginSuccessDataResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("token", "refreshToken", "isProfileFilledIn")
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "token")
    /**
     * javaPrimitiveType is non-null for Boolean on the JVM, so the !! holds; the primitive adapter
     * reads JSON true or false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi
        .adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isProfileFilledIn")

    override fun fromJson(reader: JsonReader): LoginSuccessDataResponse {
        var token: String? = null
        var refreshToken: String? = null
        // Boolean? rather than Boolean lets null mean the key was not seen, which the return step
        // turns into missingProperty.
        var isProfileFilledIn: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                1 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    if (refreshToken == null) {
                        throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                    }
                }
                2 -> {
                    isProfileFilledIn = booleanAdapter.fromJson(reader)
                    if (isProfileFilledIn == null) {
                        throw Util.unexpectedNull(
                            "isProfileFilledIn",
                            "isProfileFilledIn",
                            reader
                        )
                    }
                }
                -1 -> { // Unknown name, skip it.
                    // Skipping both name and value keeps extra server fields from breaking the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"token":"t","isProfileFilledIn":true} passes the loop but fails here with
        // missingProperty for refreshToken.
        return LoginSuccessDataResponse(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            refreshToken = refreshToken
                ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
            isProfileFilledIn = isProfileFilledIn
                ?: throw Util.missingProperty(
                    "isProfileFilledIn",
                    "isProfileFilledIn",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginSuccessDataResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("isProfileFilledIn")
        booleanAdapter.toJson(writer, value_.isProfileFilledIn)
        writer.endObject()
    }

    /**
     * 46 = 21 prefix characters + 24 of LoginSuccessDataResponse + 1.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("LoginSuccessDataResponse").append(')')
    }
}
