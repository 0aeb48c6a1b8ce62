/*
 * Converts ProfileUserResponse to and from JSON with Moshi. Every property is nullable, so
 * fromJson needs no required-key checks and no default-argument constructor: a missing or null key
 * simply leaves its property null. toJson writes the same five keys that fromJson recognizes.
 */
package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

/**
 * JSON-сериализатор данных ответа модели ProfileUserResponse.
 */
class ProfileUserResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileUserResponse>() {
    /**
     * The index of each name is what selectName returns, and it matches the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "userName", "isDeleted", "registrationDate",
            "isShowSurveys")  // Перечисление свойств модели с именами в json

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi
        .adapter(Long::class.javaObjectType, emptySet(), "id")  // Адаптер для необязательного Long

    private val stringAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "userName")  // Адаптер для String

    /**
     * Shared by isDeleted and isShowSurveys.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi
        .adapter(Boolean::class.javaObjectType, emptySet(), "isDeleted")
    // Адаптер для необязательного Boolean

    private val dateAdapter: JsonAdapter<Date?> = moshi
        .adapter(Date::class.java, emptySet(), "registrationDate")  // Адаптер для дат

    override fun toString(): String = "GeneratedJsonAdapter(ProfileUserResponse)"  // Возвращает строковое
                                                                                   // представление адаптера

    override fun toJson(writer: JsonWriter, value: ProfileUserResponse?) {
        // A null value throws instead of writing a JSON null; callers that need to write null wrap
        // this adapter with nullSafe().
        value?.let {
            writer.beginObject()
            writer.name("id")
            nullableLongAdapter.toJson(writer, it.id)
            writer.name("userName")
            stringAdapter.toJson(writer, it.userName)
            writer.name("isDeleted")
            // The same key fromJson reads at index 2, so the two round-trip.
            nullableBooleanAdapter.toJson(writer, it.isDeleted)
            writer.name("registrationDate")
            // The date format is set by the Date adapter that the Moshi instance supplies.
            dateAdapter.toJson(writer, it.registrationDate)
            writer.name("isShowSurveys")
            nullableBooleanAdapter.toJson(writer, it.isShowSurveys)
            writer.endObject()
        } ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    /**
     * Expects the reader at an object start. Repeated keys overwrite earlier values, and keys that
     * are not listed are skipped together with their values.
     */
    override fun fromJson(reader: JsonReader): ProfileUserResponse {
        reader.beginObject()
        var id: Long? = null
        var userName: String? = null
        var isDeleted: Boolean? = null
        var registrationDate: Date? = null
        var isShowSurveys: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                }
                1 -> {
                    userName = stringAdapter.fromJson(reader)
                }
                2 -> {
                    isDeleted = nullableBooleanAdapter.fromJson(reader)
                }
                3 -> {
                    registrationDate = dateAdapter.fromJson(reader)
                }
                4 -> {
                    isShowSurveys = nullableBooleanAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No validation happens here: an empty object {} yields a ProfileUserResponse with all
        // five properties null.
        return ProfileUserResponse(id, userName, isDeleted, registrationDate, isShowSurveys)
    }
}
