/*
 * Reads and writes RefreshTokenResponseData, whose token and refreshToken are both optional
 * strings that default to null. fromJson records in a bit mask which keys actually appeared. When
 * both did, it calls the ordinary constructor. Otherwise it calls the defaults constructor, which
 * it looks up by reflection and keeps in constructorRef for later calls. toJson writes both keys
 * in a fixed order.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

internal class RefreshTokenResponseDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RefreshTokenResponseData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "refreshToken")

    /**
     * One nullable string adapter serves both fields, and a JSON null is accepted and stored as
     * null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "token"
    )

    @Volatile
    private var constructorRef: Constructor<RefreshTokenResponseData>? = null

    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
        append("RefreshTokenResponseData")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): RefreshTokenResponseData {
        var token: String? = null
        var refreshToken: String? = null
        // All 32 bits start set. Bit 0 is cleared when token is seen and bit 1 when refreshToken
        // is seen, even if the value read was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with the two low bits cleared, meaning both keys were present. With
        // only token present, mask0 ends as 0xfffffffe, bit 1 stays set, and the defaults
        // constructor fills refreshToken with its default.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            RefreshTokenResponseData(
                token = token,
                refreshToken = refreshToken
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: RefreshTokenResponseData::class.java.getDeclaredConstructor(String::class.java,String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and the mask tells the constructor
            // which arguments to replace with their defaults.
            localConstructor.newInstance(
                token,
                refreshToken,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: RefreshTokenResponseData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }
}
