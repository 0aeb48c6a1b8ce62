/*
 * Turns a JSON object into a MonitoringDetailDoctor and back with Moshi. Each of the five known
 * keys clears its own bit in a mask while fromJson reads. If all five keys are present, the
 * constructor is called directly. Otherwise Kotlin's synthetic default-argument constructor is
 * found through reflection, cached in a volatile field and given the mask, so that missing keys
 * take their defaults. toJson writes all five keys in declaration order.
 */
package ru.lordavel.lanrovex.data.network.monitoring.detail

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MonitoringDetailDoctorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitoringDetailDoctor>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "firstName",
            "lastName", "middleName", "avatarUrl")

    /**
     * Handles the nullable Long id.
     */
    private val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * All four string properties share this single nullable String adapter.
     */
    private val firstNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firstName")

    @Volatile
    private var constructorCache: Constructor<MonitoringDetailDoctor>? = null

    override fun toString(): String {
        // 21 characters for "GeneratedJsonAdapter(", 22 for "MonitoringDetailDoctor" and 1 for ")"
        // make 44.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("MonitoringDetailDoctor").append(')') } }

    override fun fromJson(reader: JsonReader): MonitoringDetailDoctor {
        var id: Long? = null
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        var avatarUrl: String? = null
        // The bits map to id, firstName, lastName, middleName and avatarUrl, from bit 0 to bit 4.
        // Seeing all five keys clears the low five bits, which gives -32. JSON with only id and
        // firstName leaves -1 & -2 & -3 = -4, so the last three properties default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.idAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    firstName = this.firstNameAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    lastName = this.firstNameAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    middleName = this.firstNameAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    avatarUrl = this.firstNameAdapter.fromJson(reader)
                    mask = mask and -17
                }
                -1 -> {
                    // A key not in the options table is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each bit still set in the mask marks a property that takes its default value
        if (mask == -32) {
            return MonitoringDetailDoctor(
                id = id,
                firstName = firstName,
                lastName = lastName,
                middleName = middleName,
                avatarUrl = avatarUrl
            )
        } else {
            // The parameter types follow the constructor order: Long, four Strings, the int mask,
            // then the marker type. A race between threads only repeats the same lookup.
            val localConstructor: Constructor<MonitoringDetailDoctor> =
                    this.constructorCache ?: MonitoringDetailDoctor::class.java.getDeclaredConstructor(java.lang.Long::class.java,
                    java.lang.String::class.java, java.lang.String::class.java,
                    java.lang.String::class.java, java.lang.String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorCache = it
            }

            return localConstructor.newInstance(id, firstName, lastName, middleName, avatarUrl,
                    mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MonitoringDetailDoctor?) {
        // A null doctor fails at once. Wrap the adapter in nullSafe to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value.id)
        writer.name("firstName")
        this.firstNameAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        this.firstNameAdapter.toJson(writer, value.lastName)
        writer.name("middleName")
        this.firstNameAdapter.toJson(writer, value.middleName)
        writer.name("avatarUrl")
        this.firstNameAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }

}
