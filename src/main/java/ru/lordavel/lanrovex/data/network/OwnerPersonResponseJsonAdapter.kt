/*
 * Converts OwnerPersonResponse to and from JSON objects with Moshi. Four delegate adapters are
 * resolved once in the constructor and shared across properties of the same type. fromJson
 * dispatches each key by its index in the options table, tracks seen keys in a nine-bit mask, and
 * picks the plain or the defaults constructor at the end. toJson emits all nine properties under
 * the same JSON names it reads.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

internal class OwnerPersonResponseJsonAdapter(moshi: Moshi):
    JsonAdapter<OwnerPersonResponse>() {

    /**
     * Indices 0 to 8 follow this order and map one to one onto the when branches below; userId and
     * esiaUserId are matched in camel case, unlike the snake-case names before them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avatar_url", "birth_date",
        "first_name", "last_name", "middle_name", "sex", "userId", "esiaUserId", "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "avatarUrl")

    /**
     * Moshi has no built-in Date adapter, so the Moshi instance passed in must be able to supply
     * one for this lookup to succeed when the adapter is built.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "birthDate")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sex")

    /**
     * Shared by userId, esiaUserId and id.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "userId")

    @Volatile
    private var constructorRef: Constructor<OwnerPersonResponse>? = null

    override fun fromJson(reader: JsonReader): OwnerPersonResponse {
        var avatarUrl: String? = null
        var birthDate: Date? = null
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        var sex: Boolean? = null
        var userId: Long? = null
        var esiaUserId: Long? = null
        var id: Long? = null
        // Each property read clears its bit; any bit left set means a default value is used
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and clears an already-clear bit, so the
            // last occurrence wins; unknown keys are skipped along with their values.
            when (reader.selectName(options)) {
                0 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    birthDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    sex = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    userId = longAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    esiaUserId = longAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }
                8 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and -257
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 8 of -1 gives -512, reached only when all nine keys appeared.
        // Example: an object holding only first_name and id clears bits 2 and 8, leaving -261, so
        // the defaults constructor fills the other seven parameters.
        if (mask0 == -512) {
            @Suppress("UNCHECKED_CAST")
            return OwnerPersonResponse(avatarUrl, birthDate, firstName, lastName, middleName, sex,
                userId, esiaUserId, id)
        } else {
            // Resolved once and cached in constructorRef; the signature must list the nine
            // property types in declaration order, then the int mask and the marker type of the
            // generated defaults constructor.
            val localConstructor = this.constructorRef ?:
            OwnerPersonResponse::class.java.getDeclaredConstructor(String::class.java,
                Date::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 tells that constructor which parameters to replace with their defaults; null
            // goes into the marker slot.
            return localConstructor.newInstance(avatarUrl, birthDate, firstName, lastName,
                middleName, sex, userId, esiaUserId, id, mask0, null)
        }
    }

    /**
     * A null value is rejected; callers that need to write null wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: OwnerPersonResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avatar_url")
        stringAdapter.toJson(writer, value.avatarUrl)
        writer.name("birth_date")
        dateAdapter.toJson(writer, value.birthDate)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("middle_name")
        stringAdapter.toJson(writer, value.middleName)
        writer.name("sex")
        booleanAdapter.toJson(writer, value.sex)
        writer.name("userId")
        longAdapter.toJson(writer, value.userId)
        writer.name("esiaUserId")
        longAdapter.toJson(writer, value.esiaUserId)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * 41 is the exact length: 21 characters of prefix, 19 of the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("OwnerPersonResponse").append(')')
    }
}
