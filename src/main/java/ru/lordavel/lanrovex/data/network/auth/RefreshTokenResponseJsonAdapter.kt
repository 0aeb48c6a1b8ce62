/*
 * Reads and writes the RefreshTokenResponse envelope, whose only key, data, holds a nested
 * RefreshTokenResponseData decoded by the adapter Moshi supplies for that type. A one-bit mask
 * records whether data appeared, so the defaults constructor can supply null when it did not. The
 * reflective constructor lookup is cached for later calls.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class RefreshTokenResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RefreshTokenResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Nested decoding is delegated here, so the rules for token and refreshToken belong to that
     * type's adapter.
     */
    private val refreshTokenResponseDataAdapter: JsonAdapter<RefreshTokenResponseData?> =
            moshi.adapter(RefreshTokenResponseData::class.java, emptySet(), "data")

    /**
     * Marked volatile so a constructor stored by one thread is visible to others. Concurrent first
     * calls may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RefreshTokenResponse>? = null

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("RefreshTokenResponse")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): RefreshTokenResponse {
        var data: RefreshTokenResponseData? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = refreshTokenResponseDataAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, meaning data was present, even as JSON null. For {}
        // the mask stays -1 and the else branch runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            RefreshTokenResponse(
                data = data
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: RefreshTokenResponse::class.java.getDeclaredConstructor(RefreshTokenResponseData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                data,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: RefreshTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        refreshTokenResponseDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
