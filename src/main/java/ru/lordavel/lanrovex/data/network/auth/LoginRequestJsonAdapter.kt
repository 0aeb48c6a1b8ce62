/*
 * Converts LoginRequest, a pair of required strings code and phone, to and from JSON. fromJson
 * reads the keys in any order into locals, skips unknown keys, and builds the request only after
 * endObject; toJson always emits code and then phone.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADAPTER MOSHI: JSON <-> DATA
 * [LoginRequest]: АДАПТЕР для энкодирования/декодирования запроса
 */
class LoginRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginRequest>() {

    /**
     * Positions in options give the selectName results: code is 0, phone is 1, and any other key
     * yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "phone")
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): LoginRequest {
        var code: String? = null
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    // A key that is present but null is reported here; a missing key is reported
                    // by missingProperty at construction. If a key repeats, the later value
                    // replaces the earlier one.
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> {
                    phone = stringAdapter.fromJson(reader)
                    if (phone == null) {
                        throw Util.unexpectedNull("phone", "phone", reader)
                    }
                }
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginRequest(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    /**
     * 34 = 21 characters of the prefix + 12 of LoginRequest + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LoginRequest").append(')')
    }
}
