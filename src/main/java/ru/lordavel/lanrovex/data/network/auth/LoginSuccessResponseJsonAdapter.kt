/*
 * Converts LoginSuccessResponse to and from JSON. It hands the status value to Moshi's adapter for
 * CallStatus and the data object to the adapter Moshi supplies for LoginSuccessDataResponse.
 * fromJson accepts keys in any order and fails unless data is present and non-null; status may be
 * absent or null.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model3.CallStatus

/**
 * ADAPTER MOSHI: JSON <-> DATA
 * [LoginSuccessResponse]: АДАПТЕР для энкодирования/декодирования ответа
 */
class LoginSuccessResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginSuccessResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")
    private val statusAdapter: JsonAdapter<CallStatus?> = moshi
        .adapter(CallStatus::class.java, emptySet(), "status")
    private val dataAdapter: JsonAdapter<LoginSuccessDataResponse> = moshi
        .adapter(LoginSuccessDataResponse::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): LoginSuccessResponse {
        var status: CallStatus? = null
        var data: LoginSuccessDataResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Status has no null check, so a JSON null and a missing key both leave it null.
                0 -> status = statusAdapter.fromJson(reader)
                1 -> {
                    // Error messages for this field carry the property name data_ alongside the
                    // JSON name data.
                    data = dataAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("data_", "data", reader)
                }
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginSuccessResponse(
            status = status,
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginSuccessResponse?) {
        // Like the other adapters, it refuses a null value; wrap it with nullSafe() for nullable
        // output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * 42 = 21 prefix characters + 20 of LoginSuccessResponse + 1.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("LoginSuccessResponse").append(')')
    }
}
