/*
 * Converts a prescription analysis order to and from JSON with Moshi. An order holds a string id,
 * a list of order items and a Long cost. fromJson reads the properties in any order and skips
 * unknown names. It passes the list to a parameterized list adapter and the cost to a boxed Long
 * adapter, and it clears one mask bit for each property it sees. With all three present, it uses
 * the primary constructor; otherwise it uses a cached default-argument constructor that fills in
 * the absent ones. toJson writes id, orderItems and cost in that order through the same adapters.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrescriptionAnalysisResponse_OrderJsonAdapter(moshi: Moshi) : JsonAdapter<PrescriptionAnalysisResponse.Order>() {
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id", "orderItems", "cost")
    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "id")
    @JvmField
    val orderItemListAdapter: JsonAdapter<List<PrescriptionAnalysisResponse.OrderItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, PrescriptionAnalysisResponse.OrderItem::class.java), emptySet<Annotation>(), "orderItems")
    @JvmField
    val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaObjectType, emptySet<Annotation>(), "cost")
    @Volatile
    @JvmField
    var nullableStringAdapter: Constructor<PrescriptionAnalysisResponse.Order>? = null
    override fun fromJson(reader: JsonReader): PrescriptionAnalysisResponse.Order {
        reader.beginObject()
        var id: String? = null
        var orderItems: List<PrescriptionAnalysisResponse.OrderItem>? = null
        var cost: Long? = null
        var mask: Int = -0x1
        while (reader.hasNext()) {
            // The branch numbers follow the order in options: id 0, orderItems 1, cost 2. Each
            // branch clears the bit of the same rank.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    orderItems = orderItemListAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    cost = longAdapter.fromJson(reader)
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
        // True only when all three bits were cleared. For example, an order without cost ends with
        // mask -5 and falls through to the default-argument path.
        if (mask == -0x8) {
            // Every property was present in the JSON
            return PrescriptionAnalysisResponse.Order(id, orderItems, cost)
        } else {
            var localConstructor: Constructor<PrescriptionAnalysisResponse.Order>? = nullableStringAdapter
            if (localConstructor == null) {
                // Synthetic constructor that takes the presence mask and a marker to apply defaults
                localConstructor = PrescriptionAnalysisResponse.Order::class.java.getDeclaredConstructor(String::class.java, MutableList::class.java, Long::class.javaObjectType, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                nullableStringAdapter = localConstructor
            }
            // The null values of absent properties are passed as placeholders; the set bits in
            // mask make the constructor replace them with their defaults.
            return localConstructor.newInstance(id, orderItems, cost, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrescriptionAnalysisResponse.Order?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("orderItems")
        orderItemListAdapter.toJson(writer, value_.orderItems)
        writer.name("cost")
        longAdapter.toJson(writer, value_.cost)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 56) {
        append("GeneratedJsonAdapter(").append("PrescriptionAnalysisResponse.Order").append(')')
    }
}
