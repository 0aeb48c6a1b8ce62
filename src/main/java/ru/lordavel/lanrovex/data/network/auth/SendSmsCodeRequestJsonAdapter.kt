/*
 * Converts SendSmsCodeRequest to and from a JSON object with two required string keys, token and
 * phone. Both keys share one string adapter. Parsing fills locals while scanning and validates
 * only after the object closes, so the keys may appear in any order. Writing always emits token,
 * then phone.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import kotlin.collections.emptySet

internal class SendSmsCodeRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SendSmsCodeRequest>() {
    /**
     * The indices 0 and 1 returned by selectName follow this order, and the when branches below
     * depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "phone")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "token"
    )

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("SendSmsCodeRequest")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): SendSmsCodeRequest {
        var token: String? = null
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for either key fails at once through unexpectedNull, which
                // names the property.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                        "phone", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input fails here through missingProperty, for example phone in
        // {"token":"x"}.
        return SendSmsCodeRequest(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SendSmsCodeRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }
}
