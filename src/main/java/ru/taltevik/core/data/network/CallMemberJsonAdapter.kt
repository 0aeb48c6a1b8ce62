/*
 * Converts CallMember to and from JSON with Moshi's streaming API. Only id is required. The seven
 * text fields each accept a string, null or absence, and all share one nullable String adapter.
 * fromJson collects values into locals as their keys appear and builds the member after endObject,
 * and toJson writes all eight keys in a fixed order.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CallMemberJsonAdapter(moshi: Moshi) : JsonAdapter<CallMember>() {
    /**
     * The order of these names fixes the numbers used by fromJson's branches, 0 for id through 7
     * for specialization.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "type", "firstName", "lastName", "middleName", "fullName", "avatar", "specialization")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): CallMember {
        // beginObject requires the reader to be positioned at an object; any other token throws
        // before anything is read.
        reader.beginObject()
        var id: Long? = null
        var type: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        var fullName: String? = null
        var avatar: String? = null
        var specialization: String? = null

        while (reader.hasNext()) {
            // Unmatched keys return -1 and are dropped along with their values, however deeply
            // nested.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null id ends parsing here, while a missing id is only caught when
                // the member is built.
                0 -> id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> firstName = nullableStringAdapter.fromJson(reader)
                3 -> lastName = nullableStringAdapter.fromJson(reader)
                4 -> middleName = nullableStringAdapter.fromJson(reader)
                5 -> fullName = nullableStringAdapter.fromJson(reader)
                6 -> avatar = nullableStringAdapter.fromJson(reader)
                7 -> specialization = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // A member whose JSON is just {"id": 5} comes out with id 5 and every text field null.
        return CallMember(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName,
            fullName = fullName,
            avatar = avatar,
            specialization = specialization
        )
    }

    override fun toJson(writer: JsonWriter, value: CallMember?) {
        // A null member is rejected rather than written as JSON null.
        if (value == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("middleName")
        nullableStringAdapter.toJson(writer, value.middleName)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("specialization")
        nullableStringAdapter.toJson(writer, value.specialization)
        writer.endObject()
    }

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(CallMember)"
}
