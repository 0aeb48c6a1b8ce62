/*
 * Converts a person object, the shape the consultation adapter uses for ownerPatient,
 * targetPatient and authorPerson, between JSON and ConsultationResponse.Person. fromJson matches
 * keys against a ten-name table, reads each value with the shared adapter for its type and clears
 * one mask bit for each key it sees. The mask then chooses between the direct constructor and a
 * cached defaults constructor found by reflection. toJson writes the same ten keys back in table
 * order.
 */
package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class ConsultationResponse_PersonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsultationResponse.Person>() {
    /**
     * Table position i corresponds to branch i, mask bit i and constructor parameter i; all four
     * must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "firstName",
            "middleName",
            "lastName",
            "birthDate",
            "sex",
            "avatarUrl",
            "userId",
            "esiaUserId",
            "snils",
        )

    /**
     * Shared by id, userId and esiaUserId.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by firstName, middleName, lastName, avatarUrl and snils; snils is read as a string,
     * not a number.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "birthDate")

    /**
     * Used for sex, which is held here as a Boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sex")

    /**
     * Holds the defaults constructor once the first partial person has been read.
     */
    @Volatile
    private var constructorRef: Constructor<ConsultationResponse.Person>? = null

    /**
     * Keys may arrive in any order. Unknown ones are skipped with their values, a repeated one
     * overwrites the earlier value, and a JSON null still clears its bit.
     */
    override fun fromJson(reader: JsonReader): ConsultationResponse.Person {
        // Starts with every bit set; only bits 0 to 9 are ever cleared.
        var mask0 = -1
        reader.beginObject()
        var id: Long? = null
        var firstName: String? = null
        var middleName: String? = null
        var lastName: String? = null
        var birthDate: Date? = null
        var sex: Boolean? = null
        var avatarUrl: String? = null
        var userId: Long? = null
        var esiaUserId: Long? = null
        var snils: String? = null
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
                    firstName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    birthDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    sex = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    userId = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    esiaUserId = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    snils = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor; otherwise the synthetic one that fills in defaults.
        if (mask0 == 0xfffffc00.toInt()) {
            // Example: when all ten keys are present, -1 has its low ten bits cleared, which gives
            // 0xFFFFFC00.
            @Suppress("UNCHECKED_CAST")
            return ConsultationResponse.Person(
                id = id,
                firstName = firstName,
                middleName = middleName,
                lastName = lastName,
                birthDate = birthDate,
                sex = sex,
                avatarUrl = avatarUrl,
                userId = userId,
                esiaUserId = esiaUserId,
                snils = snils,
            )
        } else {
            // Example: a person with only id and snils gives mask 0xFFFFFDFE, with bits 0 and 9
            // cleared, so the other eight properties take their declared defaults. The signature
            // is the ten property types in order, the Int mask and the DefaultConstructorMarker
            // class.
            val localConstructor: Constructor<ConsultationResponse.Person> = this.constructorRef ?:
            ConsultationResponse.Person::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Values follow the constructor's parameter order, and null fills the marker slot.
            return localConstructor.newInstance(
                id,
                firstName,
                middleName,
                lastName,
                birthDate,
                sex,
                avatarUrl,
                userId,
                esiaUserId,
                snils,
                mask0,
                null,
            )
        }
    }

    /**
     * A null person is rejected. For a non-null person all ten keys are written, with null values
     * passed through the field adapters.
     */
    override fun toJson(writer: JsonWriter, value_: ConsultationResponse.Person?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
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
        writer.name("userId")
        longAdapter.toJson(writer, value_.userId)
        writer.name("esiaUserId")
        longAdapter.toJson(writer, value_.esiaUserId)
        writer.name("snils")
        stringAdapter.toJson(writer, value_.snils)
        writer.endObject()
    }

    /**
     * 49 matches the length of GeneratedJsonAdapter(ConsultationResponse.Person): 21 + 27 + 1.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ConsultationResponse.Person").append(')')
    }
}
