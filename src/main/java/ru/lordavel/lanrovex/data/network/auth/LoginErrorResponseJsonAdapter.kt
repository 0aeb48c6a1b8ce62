/*
 * Converts LoginErrorResponse to and from JSON with Moshi. fromJson walks the object key by key
 * and matches each name against options. It hands each value to that field's adapter and keeps the
 * results in locals until endObject, and only then builds the data class. toJson writes the four
 * keys back in a fixed order. The field adapters are taken once from the Moshi instance given to
 * the constructor and reused on every call.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.lordavel.lanrovex.data.network.ErrorDataResponse

/**
 * ADAPTER MOSHI: JSON <-> DATA
 * [LoginErrorResponse]: АДАПТЕР для энкодирования/декодирования ответа
 */
class LoginErrorResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginErrorResponse>() {

    /**
     * Index order here must match the when branches in fromJson: status is 0, message 1, code 2,
     * data 3, and any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "code", "data")
    private val statusAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "status")
    private val messageAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "message")
    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null code reads as null instead
     * of failing.
     */
    private val codeAdapter: JsonAdapter<Int?> = moshi
        .adapter(Int::class.javaObjectType, emptySet(), "code")
    private val dataAdapter: JsonAdapter<ErrorDataResponse?> = moshi
        .adapter(ErrorDataResponse::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): LoginErrorResponse {
        var status: String? = null
        var message: String? = null
        var code: Int? = null
        var data: ErrorDataResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null status fails here at once, at that key; an absent status
                    // fails later, at the return.
                    status = statusAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("status", "status", reader)
                }
                1 -> message = messageAdapter.fromJson(reader)
                2 -> code = codeAdapter.fromJson(reader)
                3 -> data = dataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped by skipping both name and value, so the reader
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginErrorResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            message = message,
            code = code,
            data = data
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginErrorResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("LoginErrorResponse").append(')')
    }
}
