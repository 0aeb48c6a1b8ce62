/*
 * Reads and writes a MonitoringDetailsPatient as a JSON object with four keys, sharing one String
 * adapter across the three name fields. A four-bit mask records which keys were seen. It picks the
 * direct constructor when all four appeared, and otherwise a cached reflective default-argument
 * constructor that fills the missing ones with null. toJson always emits all four keys.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MonitoringDetailsPatientJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitoringDetailsPatient>() {

    /**
     * The index of each key is both its selectName result and its mask bit (0 to 3), matching the
     * constructor parameter order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "firstName", "lastName", "middleName"
    )
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "id"
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "firstName"
    )
    /**
     * Looked up on the first incomplete object and kept for later calls.
     */
    @Volatile
    private var constructorRef: Constructor<MonitoringDetailsPatient>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MonitoringDetailsPatient)"

    override fun fromJson(reader: JsonReader): MonitoringDetailsPatient {
        // Only bits 0 to 3 are used; cleared means seen.
        var mask0: Int = -1
        var id: Long? = null
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 3 cleared is 0xfffffff0, which means all four keys were seen.
        if (mask0 == 0xfffffff0.toInt()) {
            return MonitoringDetailsPatient(id, firstName, lastName, middleName)
        } else {
            var localConstructor: Constructor<MonitoringDetailsPatient>? = this.constructorRef
            if (localConstructor == null) {
                // The four property types, then the mask Int, then the marker. This list must
                // change whenever the data class's constructor does.
                localConstructor = MonitoringDetailsPatient::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Example: only firstName and middleName present gives mask0 = -1 & ~2 & ~8 =
            // 0xfffffff5. Bits 0 and 2 stay set, so id and lastName get their null defaults.
            return localConstructor!!.newInstance(id, firstName, lastName, middleName, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MonitoringDetailsPatient?) {
        // Fails on a null object instead of writing JSON null.
        val value = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // The keys are written in the same order as the options, regardless of null values.
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("firstName")
        this.stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        this.stringAdapter.toJson(writer, value.lastName)
        writer.name("middleName")
        this.stringAdapter.toJson(writer, value.middleName)
        writer.endObject()
    }
}
