/*
 * Converts the doctor object nested in a consultation between JSON and
 * ConsultationResponse.Doctor, using the same scheme as the consultation adapter: a ten-key name
 * table, one shared adapter per value type, and a mask whose low ten bits record which keys
 * appeared. A complete object goes straight to the constructor. A partial one goes through the
 * defaults constructor, which is found by reflection and cached after its first use.
 * Specializations arrive both as a list and as a single target entry, and each has its own
 * adapter.
 */
package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class ConsultationResponse_DoctorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsultationResponse.Doctor>() {
    /**
     * Index order here must match the branch indices, the mask bit numbers and the constructor
     * parameter order below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "doctorSpecializationId",
            "firstName",
            "middleName",
            "lastName",
            "birthDate",
            "sex",
            "avatarUrl",
            "specializations",
            "targetSpecialization",
        )

    /**
     * Shared by id and doctorSpecializationId.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by firstName, middleName, lastName and avatarUrl.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "birthDate")

    /**
     * Used for sex, which this model holds as a Boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sex")

    /**
     * Built from a parameterized List type, so every array element is read and written with the
     * Specialization adapter.
     */
    private val listAdapter: JsonAdapter<List<ConsultationResponse.Specialization>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ConsultationResponse.Specialization::class.java),
            emptySet(), "specializations")

    /**
     * Reads targetSpecialization as one object, separate from the list.
     */
    private val specializationAdapter: JsonAdapter<ConsultationResponse.Specialization?> =
        moshi.adapter(ConsultationResponse.Specialization::class.java, emptySet(), "targetSpecialization")

    /**
     * Filled when the first partial doctor is read and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<ConsultationResponse.Doctor>? = null

    /**
     * Keys may arrive in any order. Unknown keys are skipped with their values, repeated keys
     * overwrite, and a key with a JSON null value still counts as seen.
     */
    override fun fromJson(reader: JsonReader): ConsultationResponse.Doctor {
        // Ten properties use bits 0 to 9; bits 10 to 31 stay set throughout.
        var mask0 = -1
        reader.beginObject()
        var id: Long? = null
        var doctorSpecializationId: Long? = null
        var firstName: String? = null
        var middleName: String? = null
        var lastName: String? = null
        var birthDate: Date? = null
        var sex: Boolean? = null
        var avatarUrl: String? = null
        var specializations: List<ConsultationResponse.Specialization>? = null
        var targetSpecialization: ConsultationResponse.Specialization? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    doctorSpecializationId = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    birthDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    sex = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    specializations = listAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    targetSpecialization = specializationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor; otherwise the synthetic one that fills in defaults.
        if (mask0 == 0xfffffc00.toInt()) {
            // Example: all ten keys clear the low ten bits of -1, which gives 0xFFFFFC00.
            @Suppress("UNCHECKED_CAST")
            return ConsultationResponse.Doctor(
                id = id,
                doctorSpecializationId = doctorSpecializationId,
                firstName = firstName,
                middleName = middleName,
                lastName = lastName,
                birthDate = birthDate,
                sex = sex,
                avatarUrl = avatarUrl,
                specializations = specializations,
                targetSpecialization = targetSpecialization,
            )
        } else {
            // Example: a doctor without avatarUrl leaves bit 7 set, so the mask is 0xFFFFFC80. The
            // defaults constructor then supplies avatarUrl's declared default and takes the other
            // nine values as read. The type list is the ten properties, the Int mask and the
            // marker; List appears as the raw class because generic arguments are erased at
            // runtime.
            val localConstructor: Constructor<ConsultationResponse.Doctor> = this.constructorRef ?:
            ConsultationResponse.Doctor::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                List::class.java,
                ConsultationResponse.Specialization::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Null fills the marker slot after the mask.
            return localConstructor.newInstance(
                id,
                doctorSpecializationId,
                firstName,
                middleName,
                lastName,
                birthDate,
                sex,
                avatarUrl,
                specializations,
                targetSpecialization,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all ten keys in table order; a null Doctor is rejected instead of being written as
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ConsultationResponse.Doctor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("doctorSpecializationId")
        longAdapter.toJson(writer, value_.doctorSpecializationId)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("middleName")
        stringAdapter.toJson(writer, value_.middleName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("birthDate")
        dateAdapter.toJson(writer, value_.birthDate)
        writer.name("sex")
        booleanAdapter.toJson(writer, value_.sex)
        writer.name("avatarUrl")
        stringAdapter.toJson(writer, value_.avatarUrl)
        writer.name("specializations")
        // Written as a JSON array whose elements go through the Specialization adapter.
        listAdapter.toJson(writer, value_.specializations)
        writer.name("targetSpecialization")
        specializationAdapter.toJson(writer, value_.targetSpecialization)
        writer.endObject()
    }

    /**
     * 49 is the exact length of the result: 21 prefix characters, 27 for
     * ConsultationResponse.Doctor and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ConsultationResponse.Doctor").append(')')
    }
}
