/*
 * Serializes StateDoctorRegaliaResponse as a JSON object keyed scienceDegree, rank and category.
 * fromJson gathers the values and a presence mask in one pass. It then uses the direct constructor
 * when all three keys appeared and the cached reflective default-arguments constructor otherwise.
 * toJson writes each property under the same key fromJson read it from, so rank feeds category and
 * category feeds rank in both directions.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StateDoctorRegaliaResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StateDoctorRegaliaResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scienceDegree", "rank",
        "category")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "scienceDegree")

    @Volatile
    private var constructorRef: Constructor<StateDoctorRegaliaResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StateDoctorRegaliaResponse)"

    override fun fromJson(reader: JsonReader): StateDoctorRegaliaResponse {
        var scienceDegree: String? = null
        var category: String? = null
        var rank: String? = null
        // Bits 0, 1 and 2 follow the options order scienceDegree, rank, category, and clearing a
        // bit records that key as present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    scienceDegree = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // The rank key lands in the category variable, which matches the @Json names
                    // on the data class.
                    category = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    rank = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // An empty object {} leaves the mask at -1 with all three bits set, so every property
        // takes its default of null through the synthetic constructor.
        return if (mask0 == 0xfffffff8.toInt()) {
            StateDoctorRegaliaResponse(
                scienceDegree = scienceDegree,
                category = category,
                rank = rank
            )
        } else {
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?:
                StateDoctorRegaliaResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                scienceDegree,
                category,
                rank,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: StateDoctorRegaliaResponse?) {
        // Null is rejected here, so emitting JSON null needs a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scienceDegree")
        stringAdapter.toJson(writer, value.scienceDegree)
        writer.name("rank")
        stringAdapter.toJson(writer, value.category)
        writer.name("category")
        stringAdapter.toJson(writer, value.rank)
        writer.endObject()
    }
}
