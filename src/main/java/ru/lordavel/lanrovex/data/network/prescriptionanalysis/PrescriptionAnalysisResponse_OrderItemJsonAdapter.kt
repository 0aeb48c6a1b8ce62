/*
 * Converts a prescription analysis order item to and from JSON with Moshi, using three string
 * properties: id, serviceId and serviceName. fromJson reads them in any order, ignores names it
 * doesn't know, and tracks which ones appeared in a mask. If all three appeared, it builds the
 * item with the primary constructor. Otherwise it builds it through a cached default-argument
 * constructor, so unset properties take their declared defaults. toJson always writes the three
 * names in the same order.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrescriptionAnalysisResponse_OrderItemJsonAdapter(moshi: Moshi) : JsonAdapter<PrescriptionAnalysisResponse.OrderItem>() {
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id", "serviceId", "serviceName")
    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "id")
    @Volatile
    @JvmField
    var nullableStringAdapter: Constructor<PrescriptionAnalysisResponse.OrderItem>? = null
    override fun fromJson(reader: JsonReader): PrescriptionAnalysisResponse.OrderItem {
        reader.beginObject()
        var id: String? = null
        var serviceId: String? = null
        var serviceName: String? = null
        var mask: Int = -0x1
        while (reader.hasNext()) {
            // selectName returns the property's index in options, or -1 for any other name. When
            // it returns -1, the name has to be skipped before its value, because the reader is
            // still positioned on the name.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    serviceName = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0x8 equals -1 & ~0x7, so this is true only when id, serviceId and serviceName were all
        // seen. A repeated key clears an already cleared bit, and its last value wins.
        if (mask == -0x8) {
            // Every property was present in the JSON
            return PrescriptionAnalysisResponse.OrderItem(id, serviceId, serviceName)
        } else {
            // The volatile field is read once into a local, so the rest of this branch uses one
            // consistent value. If two threads race, both may look up the constructor, and either
            // result that gets stored works.
            var localConstructor: Constructor<PrescriptionAnalysisResponse.OrderItem>? = nullableStringAdapter
            if (localConstructor == null) {
                // Synthetic constructor that takes the presence mask and a marker to apply defaults
                localConstructor = PrescriptionAnalysisResponse.OrderItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                nullableStringAdapter = localConstructor
            }
            // Bits still set in mask tell the constructor which arguments to ignore in favour of
            // their defaults. For example, a missing serviceName leaves mask at -5 (only bit 0x4
            // set among the low three). The trailing null fills the marker parameter.
            return localConstructor.newInstance(id, serviceId, serviceName, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrescriptionAnalysisResponse.OrderItem?) {
        // A null value is rejected here instead of being written; callers that need nulls must use
        // the nullSafe wrapper named in the message.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("serviceName")
        stringAdapter.toJson(writer, value_.serviceName)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 60) {
        append("GeneratedJsonAdapter(").append("PrescriptionAnalysisResponse.OrderItem").append(')')
    }
}
