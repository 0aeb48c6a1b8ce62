/*
 * Converts a prescription analysis result file to and from JSON with Moshi. Its properties are a
 * string id, name and file extension, a Date createdAt, a Long fileSize and a boolean loading.
 * fromJson reads them in any order, clears a mask bit for each one seen, and rejects a JSON null
 * only for loading. With all six present, it calls the primary constructor directly. Otherwise it
 * calls a cached default-argument constructor, which gives the missing properties their declared
 * defaults. toJson writes all six names in the order of options.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class PrescriptionAnalysisResponse_ResultFileJsonAdapter(moshi: Moshi) : JsonAdapter<PrescriptionAnalysisResponse.ResultFile>() {
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "fileExtension", "createdAt", "fileSize", "loading")
    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "id")
    @JvmField
    val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet<Annotation>(), "createdAt")
    @JvmField
    val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaObjectType, emptySet<Annotation>(), "fileSize")
    @JvmField
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet<Annotation>(), "loading")
    @Volatile
    @JvmField
    var nullableStringAdapter: Constructor<PrescriptionAnalysisResponse.ResultFile>? = null
    override fun fromJson(reader: JsonReader): PrescriptionAnalysisResponse.ResultFile {
        // loading_ starts as false so that it is never null when passed on. If the name is absent,
        // this false is only a placeholder, and the set 0x20 bit makes the constructor apply the
        // real default instead.
        var loading_: Boolean? = false
        reader.beginObject()
        var mask: Int = -0x1
        var id: String? = null
        var name: String? = null
        var fileExtension: String? = null
        var createdAt: Date? = null
        var fileSize: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    fileExtension = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    createdAt = dateAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    fileSize = longAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    loading_ = booleanAdapter.fromJson(reader)
                    // A JSON null for loading throws a JsonDataException that names the property
                    // and the reader's path, instead of reaching the non-null boolean parameter.
                    if (loading_ == null) throw Util.unexpectedNull("loading", "loading", reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // -0x40 means that all six bits, from id (0x1) to loading (0x20), were cleared. For
        // example, a file JSON without fileSize ends at -17 and takes the default-argument path.
        if (mask == -0x40) {
            // Every property was present in the JSON
            return PrescriptionAnalysisResponse.ResultFile(id, name, fileExtension, createdAt, fileSize, loading_!!)
        } else {
            var localConstructor: Constructor<PrescriptionAnalysisResponse.ResultFile>? = nullableStringAdapter
            if (localConstructor == null) {
                // Synthetic constructor that takes the presence mask and a marker to apply defaults
                localConstructor = PrescriptionAnalysisResponse.ResultFile::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Date::class.java, Long::class.javaObjectType, Boolean::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                nullableStringAdapter = localConstructor
            }
            // The Boolean is unboxed into the primitive parameter. Properties that are absent
            // still pass their null or false values, but the bits left set in mask make the
            // constructor use defaults for them.
            return localConstructor.newInstance(id, name, fileExtension, createdAt, fileSize, loading_, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrescriptionAnalysisResponse.ResultFile?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("fileExtension")
        stringAdapter.toJson(writer, value_.fileExtension)
        writer.name("createdAt")
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("fileSize")
        longAdapter.toJson(writer, value_.fileSize)
        writer.name("loading")
        // loading is written whatever its value, so false appears in the JSON as well.
        booleanAdapter.toJson(writer, value_.loading)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 61) {
        append("GeneratedJsonAdapter(").append("PrescriptionAnalysisResponse.ResultFile").append(')')
    }
}
