/*
 * Reads and writes a MonitoringDetailsDoctor as a JSON object with the keys id, firstName,
 * lastName, middleName and avatarUrl, using one Long adapter for id and one String adapter shared
 * by the four text fields. fromJson records in a bit mask which keys it saw. If every key
 * appeared, it calls the primary constructor. Otherwise it calls Kotlin's default-argument
 * constructor, found by reflection and cached in constructorRef. toJson writes all five keys in a
 * fixed order.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MonitoringDetailsDoctorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitoringDetailsDoctor>() {

    /**
     * The position of each name here is the index selectName returns and the bit cleared in mask0.
     * The order must stay in step with the when branches and the constructor parameter order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "firstName", "lastName", "middleName", "avatarUrl"
    )
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "id"
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "firstName"
    )
    /**
     * Filled on the first object that lacks a key, then reused. Volatile so that a stored
     * constructor is seen by other threads; two threads racing may each look it up and store an
     * equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<MonitoringDetailsDoctor>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MonitoringDetailsDoctor)"

    override fun fromJson(reader: JsonReader): MonitoringDetailsDoctor {
        // Starts with every bit set. Each key read clears its own bit, from id at bit 0 to
        // avatarUrl at bit 4, so a bit still set at the end means that key never appeared.
        var mask0: Int = -1
        var id: Long? = null
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        var avatarUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped with its whole value, nested objects included, so
                    // the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit and passes null through, so the
                    // property does not fall back to its default.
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
                4 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // With all five keys seen, bits 0 to 4 are cleared: -1 becomes 0xffffffe0. Every value is
        // then passed straight to the primary constructor with no reflection.
        if (mask0 == 0xffffffe0.toInt()) {
            return MonitoringDetailsDoctor(id, firstName, lastName, middleName, avatarUrl)
        } else {
            var localConstructor: Constructor<MonitoringDetailsDoctor>? = this.constructorRef
            if (localConstructor == null) {
                // The types must match the primary constructor's parameters in order, followed by
                // the Int mask and the marker. Adding, removing or retyping a property without
                // updating this list makes the lookup throw NoSuchMethodException.
                localConstructor = MonitoringDetailsDoctor::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Example: JSON with only id and lastName gives mask0 = -1 & ~1 & ~4 = 0xfffffffa.
            // Bits 1, 3 and 4 stay set, so firstName, middleName and avatarUrl take their declared
            // defaults; the trailing null fills the marker slot.
            return localConstructor!!.newInstance(id, firstName, lastName, middleName, avatarUrl, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MonitoringDetailsDoctor?) {
        // A null object is refused rather than written as JSON null; a nullSafe() wrapper is
        // needed for that.
        val value = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written even when its value is null. Whether a null pair appears in the
        // output then depends on the writer's serializeNulls setting.
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("firstName")
        this.stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        this.stringAdapter.toJson(writer, value.lastName)
        writer.name("middleName")
        this.stringAdapter.toJson(writer, value.middleName)
        writer.name("avatarUrl")
        this.stringAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }
}
