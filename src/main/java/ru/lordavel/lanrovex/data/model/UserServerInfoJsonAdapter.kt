/*
 * Converts UserServerInfo to and from a JSON object whose keys match the property names. fromJson
 * reads keys in any order, leaves any absent key as null and skips keys it does not know. toJson
 * always writes all four keys in a fixed order. The field adapters are looked up once from the
 * Moshi instance in the constructor and reused on every call.
 */
package ru.lordavel.lanrovex.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class UserServerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserServerInfo>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * reordering this list means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isDeleted", "isShowSurveys", "registrationDate",
        "userName")

    /**
     * The boxed Boolean type is used so that JSON null can map to a null field; one adapter serves
     * both isDeleted and isShowSurveys.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isDeleted")

    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "registrationDate")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "userName")

    override fun toString(): String = "GeneratedJsonAdapter(UserServerInfo)"

    /**
     * No field is required, so an empty object {} yields an instance with all four fields null. If
     * a key is repeated, its last value wins.
     */
    override fun fromJson(reader: JsonReader): UserServerInfo? {
        var isDeleted: Boolean? = null
        var isShowSurveys: Boolean? = null
        var registrationDate: Date? = null
        var userName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isDeleted = booleanAdapter.fromJson(reader)
                1 -> isShowSurveys = booleanAdapter.fromJson(reader)
                2 -> registrationDate = dateAdapter.fromJson(reader)
                3 -> userName = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserServerInfo(
            isDeleted = isDeleted,
            isShowSurveys = isShowSurveys,
            registrationDate = registrationDate,
            userName = userName
        )
    }

    /**
     * A null instance is rejected here; callers that need null must use nullSafe(). Null field
     * values are passed to the field adapters, which together with the writer decide how they
     * appear.
     */
    override fun toJson(writer: JsonWriter, value_: UserServerInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isDeleted")
        booleanAdapter.toJson(writer, value_.isDeleted)
        writer.name("isShowSurveys")
        booleanAdapter.toJson(writer, value_.isShowSurveys)
        writer.name("registrationDate")
        dateAdapter.toJson(writer, value_.registrationDate)
        writer.name("userName")
        stringAdapter.toJson(writer, value_.userName)
        writer.endObject()
    }
}
