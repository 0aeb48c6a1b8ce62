/*
 * Converts SendSmsCodeResponse to and from JSON with four optional keys: status, message, code and
 * data. Each key gets its own adapter from Moshi, and the formats of CallStatus and
 * ErrorDataResponse are set by their adapters. Every property is nullable and has no default. So
 * parsing never rejects a missing or null key, and it calls the constructor directly, with no mask
 * or reflection.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.model3.CallStatus
import ru.lordavel.lanrovex.data.network.ErrorDataResponse
import kotlin.collections.emptySet

internal class SendSmsCodeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SendSmsCodeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "code", "data")

    private val statusAdapter: JsonAdapter<CallStatus?> = moshi.adapter(CallStatus::class.java,
            emptySet(), "status")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * The boxed Integer class is requested so that a JSON null code yields null instead of failing
     * as a primitive int adapter would.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "code")

    private val errorDataResponseAdapter: JsonAdapter<ErrorDataResponse?> =
            moshi.adapter(ErrorDataResponse::class.java, emptySet(), "data")

    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("SendSmsCodeResponse")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): SendSmsCodeResponse {
        var status: CallStatus? = null
        var message: String? = null
        var code: Int? = null
        var data: ErrorDataResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
                2 -> code = intAdapter.fromJson(reader)
                3 -> data = errorDataResponseAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} yields an instance with all four properties null.
        return SendSmsCodeResponse(
            status = status,
            message = message,
            code = code,
            data = data
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SendSmsCodeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written in a fixed order. Null values are passed to the writer, and
        // its serializeNulls setting decides whether they appear in the output.
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("data")
        errorDataResponseAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
