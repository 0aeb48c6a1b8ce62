/*
 * Converts SendProfileRequest to and from JSON. fromJson reads the fifteen PascalCase keys in any
 * order into nullable locals and builds the object after the closing brace. Four adapters from
 * Moshi are shared across properties by type: long, string, boolean and nullable string. Eleven
 * properties are required, so an absent key or a JSON null for any of them throws, while the four
 * nullable strings accept both. toJson writes all fifteen keys in declaration order.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendProfileRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SendProfileRequest>() {
  /**
   * Each name's position in this list is its branch number in fromJson, with Id at 0 and
   * IsFinishRegistration at 14. Matching is case-sensitive, so a lowercase id key goes to -1 and
   * is skipped, and the request then fails as missing Id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "FirstName", "MiddleName",
      "LastName", "Birthday", "Sex", "Country", "City", "PhoneNumber", "Language", "Email",
      "Status", "About", "IsOldProfileCreating", "IsFinishRegistration")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * This adapter is shared by all seven required string properties; the firstName label only tags
   * lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  /**
   * This adapter is shared by the three boolean properties: Sex, IsOldProfileCreating and
   * IsFinishRegistration.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "sex")

  /**
   * This adapter uses the same String type as stringAdapter but a nullable Kotlin type, so a JSON
   * null yields null instead of an error; the four optional fields use it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phoneNumber")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SendProfileRequest").append(')') }

  override fun fromJson(reader: JsonReader): SendProfileRequest {
    var id: Long? = null
    var firstName: String? = null
    var middleName: String? = null
    var lastName: String? = null
    var birthday: String? = null
    var sex: Boolean? = null
    var country: String? = null
    var city: String? = null
    var phoneNumber: String? = null
    var language: String? = null
    var email: String? = null
    var status: String? = null
    var about: String? = null
    var isOldProfileCreating: Boolean? = null
    var isFinishRegistration: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Like every required branch, a JSON null here is reported under both the property name
        // and the JSON key.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
        1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "FirstName", reader)
        2 -> middleName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("middleName",
            "MiddleName", reader)
        3 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "LastName", reader)
        4 -> birthday = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthday",
            "Birthday", reader)
        5 -> sex = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "Sex",
            reader)
        6 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "Country", reader)
        7 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "City",
            reader)
        // There is no null check here: an explicit null and an absent PhoneNumber key both leave
        // phoneNumber null, so the two cases cannot be told apart after parsing.
        8 -> phoneNumber = nullableStringAdapter.fromJson(reader)
        9 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "Language", reader)
        // Email, Status and About follow the same optional rule as PhoneNumber.
        10 -> email = nullableStringAdapter.fromJson(reader)
        11 -> status = nullableStringAdapter.fromJson(reader)
        12 -> about = nullableStringAdapter.fromJson(reader)
        13 -> isOldProfileCreating = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isOldProfileCreating", "IsOldProfileCreating", reader)
        14 -> isFinishRegistration = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isFinishRegistration", "IsFinishRegistration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing required key is only detected here, after the whole object has been consumed. For
    // example, a body with every key except City fails with a missing-property error for city, not
    // partway through the stream.
    return SendProfileRequest(
        id = id ?: throw Util.missingProperty("id", "Id", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "FirstName", reader),
        middleName = middleName ?: throw Util.missingProperty("middleName", "MiddleName",
            reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "LastName", reader),
        birthday = birthday ?: throw Util.missingProperty("birthday", "Birthday", reader),
        sex = sex ?: throw Util.missingProperty("sex", "Sex", reader),
        country = country ?: throw Util.missingProperty("country", "Country", reader),
        city = city ?: throw Util.missingProperty("city", "City", reader),
        phoneNumber = phoneNumber,
        language = language ?: throw Util.missingProperty("language", "Language", reader),
        email = email,
        status = status,
        about = about,
        isOldProfileCreating = isOldProfileCreating ?: throw
            Util.missingProperty("isOldProfileCreating", "IsOldProfileCreating", reader),
        isFinishRegistration = isFinishRegistration ?: throw
            Util.missingProperty("isFinishRegistration", "IsFinishRegistration", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: SendProfileRequest?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys come out in declaration order, whatever order they were read in.
    writer.beginObject()
    writer.name("Id")
    longAdapter.toJson(writer, `value_`.id)
    writer.name("FirstName")
    stringAdapter.toJson(writer, `value_`.firstName)
    writer.name("MiddleName")
    stringAdapter.toJson(writer, `value_`.middleName)
    writer.name("LastName")
    stringAdapter.toJson(writer, `value_`.lastName)
    writer.name("Birthday")
    stringAdapter.toJson(writer, `value_`.birthday)
    writer.name("Sex")
    booleanAdapter.toJson(writer, `value_`.sex)
    writer.name("Country")
    stringAdapter.toJson(writer, `value_`.country)
    writer.name("City")
    stringAdapter.toJson(writer, `value_`.city)
    writer.name("PhoneNumber")
    // Whether a null phone number appears as "PhoneNumber":null or is dropped depends on the
    // writer's serializeNulls setting; the same holds for Email, Status and About.
    nullableStringAdapter.toJson(writer, `value_`.phoneNumber)
    writer.name("Language")
    stringAdapter.toJson(writer, `value_`.language)
    writer.name("Email")
    nullableStringAdapter.toJson(writer, `value_`.email)
    writer.name("Status")
    nullableStringAdapter.toJson(writer, `value_`.status)
    writer.name("About")
    nullableStringAdapter.toJson(writer, `value_`.about)
    writer.name("IsOldProfileCreating")
    booleanAdapter.toJson(writer, `value_`.isOldProfileCreating)
    writer.name("IsFinishRegistration")
    booleanAdapter.toJson(writer, `value_`.isFinishRegistration)
    writer.endObject()
  }
}
