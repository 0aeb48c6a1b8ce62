/*
 * Reads and writes MeasurementRequest as a JSON object with the keys indicatorId, value,
 * indicatorType and collectionType. fromJson reads the keys in any order into locals and clears
 * one bit of a mask for each key it meets. If all four keys appeared, it calls the four-argument
 * constructor directly; otherwise it uses a cached reflective constructor that takes the mask, so
 * the properties that were not seen get their defaults. toJson writes the same four keys in a
 * fixed order.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.model5.DeviceSource

class MeasurementRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MeasurementRequest>() {

    @Volatile
    private var constructorRef: Constructor<MeasurementRequest>? = null

    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * when branches 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "indicatorId",
        "value",
        "indicatorType",
        "collectionType",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "indicatorId",
    )

    private val collectionTypeAdapter: JsonAdapter<DeviceSource> = moshi.adapter(
        DeviceSource::class.java,
        emptySet(),
        "collectionType",
    )

    override fun fromJson(reader: JsonReader): MeasurementRequest {
        reader.beginObject()
        // Each property found in the JSON clears its bit; set bits fall back to constructor defaults
        var mask0 = -1
        var indicatorId: String? = null
        var value: String? = null
        var indicatorType: String? = null
        var collectionType: DeviceSource? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    indicatorId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    value = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    indicatorType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    collectionType = collectionTypeAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -1 with bits 0 to 3 cleared is -16, so this holds only when all four keys appeared; a
        // JSON null still clears its bit, so that property receives null rather than its default.
        if (mask0 == -16) {
            return MeasurementRequest(indicatorId, value, indicatorType, collectionType)
        }
        // Otherwise the set bits mark the absent keys, e.g. only indicatorId present gives -1 and
        // ~1 = -2; the looked-up constructor also takes a Boolean, passed as false, then the mask
        // and a null marker.
        val localConstructor = constructorRef ?: MeasurementRequest::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            DeviceSource::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        return localConstructor.newInstance(indicatorId, value, indicatorType, collectionType, false, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: MeasurementRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written even when its field is null; JsonWriter drops a null value together
        // with its name unless serializeNulls is on.
        writer.beginObject()
        writer.name("indicatorId")
        stringAdapter.toJson(writer, value.indicatorId)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("indicatorType")
        stringAdapter.toJson(writer, value.indicatorType)
        writer.name("collectionType")
        collectionTypeAdapter.toJson(writer, value.collectionType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MeasurementRequest)"
}
