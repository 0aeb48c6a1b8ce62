/*
 * Reads and writes HistoryItemResponse as a JSON object with optional text and price keys,
 * delegating the values to String and Long adapters from Moshi. fromJson records present keys in a
 * bitmask and uses the primary constructor only when both keys appeared. Otherwise it uses a
 * cached defaults constructor that fills absent keys from their declared defaults. toJson emits
 * both keys in the same order.
 */
package ru.lordavel.lanrovex.data.network.createconsultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse.HistoryItemResponse
import java.lang.reflect.Constructor

internal class ConsultationPriceResponse_HistoryItemResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoryItemResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("text", "price")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(),
        "text"
    )
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        setOf(),
        "price"
    )

    /**
     * Filled the first time the defaults path runs and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<HistoryItemResponse>? = null

    override fun fromJson(reader: JsonReader): HistoryItemResponse {
        var text: String? = null
        var price: Long? = null

        // text is bit 0 and price is bit 1; a key read as JSON null still clears its bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    text = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    price = longAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, so both keys were read. With only text
        // present, mask is 0xFFFFFFFE and price comes from its default.
        if (mask == 0xFFFFFFFC.toInt()) {
            return HistoryItemResponse(
                text = text,
                price = price
            )
        }

        val localConstructorRef = constructorRef
            ?: HistoryItemResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

        // Arguments follow the constructor signature above: the two properties, then the mask,
        // then null for the marker.
        return localConstructorRef.newInstance(text, price, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: HistoryItemResponse?) {
        val value = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)

        writer.name("price")
        longAdapter.toJson(writer, value.price)

        writer.endObject()
    }

    override fun toString(): String {
        // 67 is the exact result length: 21 + 45 + 1 characters.
        return buildString(67) {
            append("GeneratedJsonAdapter(")
            append("ConsultationPriceResponse.HistoryItemResponse")
            append(')')
        }
    }
}
