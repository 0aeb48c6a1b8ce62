/*
 * Converts one doctor object between JSON and CommercialDoctorResponse, sharing one child adapter
 * per value type across the 21 keys. fromJson reads keys in any order into locals and skips
 * unknown ones. It clears one bit of mask0 for each key seen, where bit i matches position i in
 * the options table. After the object closes, the mask decides between calling the primary
 * constructor and reflectively calling the Kotlin defaults constructor, whose lookup is cached in
 * constructorRef. toJson writes all 21 keys in the fixed table order and passes nulls through the
 * nullable child adapters.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.util.Date
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse
import kotlin.jvm.internal.DefaultConstructorMarker

class CommercialDoctorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommercialDoctorResponse>() {
  /**
   * Order matters: a name's index is both its branch number in fromJson and the bit it clears in
   * mask0, so inserting a key shifts every later branch and bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("doctorId",
      "doctorSpecializationId", "lastName", "firstName", "middleName", "avatarUrl", "birthDate",
      "sex", "about", "price", "forChildren", "forAdults", "allowAudio", "allowVideo", "experience",
      "closestSlot", "snils", "clinicId", "clinicName", "clinicAddress", "specializationList")

  /**
   * Shared by all 11 String properties; the name passed is used only in Moshi's error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Moshi has no built-in Date adapter, so this lookup relies on one registered with the supplied
   * Moshi; it serves birthDate and experience.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "birthDate")

  /**
   * The boxed Boolean type lets JSON null come back as null; this adapter serves sex, forChildren,
   * forAdults, allowAudio and allowVideo.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sex")

  /**
   * Boxed Long for price and closestSlot; a JSON number outside the Long range makes the reader
   * throw rather than wrap.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "price")

  /**
   * Decoding of each element is left to whatever adapter Moshi resolves for
   * CommercialSpecializationResponse.
   */
  private val nullableListOfCommercialSpecializationResponseAdapter:
      JsonAdapter<List<CommercialSpecializationResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CommercialSpecializationResponse::class.java), emptySet(), "specializationList")

  @Volatile
  private var constructorRef: Constructor<CommercialDoctorResponse>? = null

  /**
   * beginObject throws if the next token is not an object, but a missing key never fails, because
   * every parameter has a default.
   */
  override fun fromJson(reader: JsonReader): CommercialDoctorResponse {
    var id: String? = null
    var specializationId: String? = null
    var lastName: String? = null
    var firstName: String? = null
    var middleName: String? = null
    var avatarUrl: String? = null
    var birthDate: Date? = null
    var sex: Boolean? = null
    var about: String? = null
    var price: Long? = null
    var forChildren: Boolean? = null
    var forAdults: Boolean? = null
    var allowAudio: Boolean? = null
    var allowVideo: Boolean? = null
    var experience: Date? = null
    var closestSlot: Long? = null
    var snils: String? = null
    var clinicId: String? = null
    var clinicName: String? = null
    var clinicAddress: String? = null
    var specializationList: List<CommercialSpecializationResponse>? = null
    // -1 has all 32 bits set; bits 0 to 20 are cleared as keys arrive, and bits 21 to 31 are never
    // touched.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // Each branch clears bit i for option i, and 0xfffffffe is the inverse of 1, so this is
          // bit 0. A repeated key overwrites the earlier value and clears the same bit again, and
          // an explicit null still counts as present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          specializationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          middleName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          avatarUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          birthDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          sex = nullableBooleanAdapter.fromJson(reader)
          // The constants follow the pattern of the inverse of 1 shl i; here the inverse of 0x80
          // is 0xffffff7f, which clears bit 7.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          about = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          price = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          forChildren = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          forAdults = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          allowAudio = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          allowVideo = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          experience = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          closestSlot = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          snils = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          clinicId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          clinicName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          clinicAddress = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          specializationList = nullableListOfCommercialSpecializationResponseAdapter.fromJson(reader)
          // Bit 20 is the highest bit used, one for each of the 21 defaulted parameters.
          mask0 = mask0 and 0xffefffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so an unknown structured key is
          // dropped without leaving the reader out of step.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffe00000 means bits 0 to 20 are clear and bits 21 to 31 are untouched, so every key
    // appeared at least once. For example, a payload with only doctorId and lastName leaves mask0
    // at 0xfffffffa, and the else branch runs.
    return if (mask0 == 0xffe00000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      CommercialDoctorResponse(
        id = id,
        specializationId = specializationId,
        lastName = lastName,
        firstName = firstName,
        middleName = middleName,
        avatarUrl = avatarUrl,
        birthDate = birthDate,
        sex = sex,
        about = about,
        price = price,
        forChildren = forChildren,
        forAdults = forAdults,
        allowAudio = allowAudio,
        allowVideo = allowVideo,
        experience = experience,
        closestSlot = closestSlot,
        snils = snils,
        clinicId = clinicId,
        clinicName = clinicName,
        clinicAddress = clinicAddress,
        specializationList = specializationList
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.

      val constructor = this.constructorRef ?:
          CommercialDoctorResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Date::class.java, Boolean::class.javaObjectType,
          String::class.java, Long::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Date::class.java, Long::class.javaObjectType, String::class.java, String::class.java,
          String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also {
          this.constructorRef = it
        }
      // Arguments must follow the getDeclaredConstructor parameter list: the 21 property values,
      // then mask0, whose set bits make the constructor substitute that property's default (null
      // for each one), then null for the marker.
      constructor.newInstance(
        id,
        specializationId,
        lastName,
        firstName,
        middleName,
        avatarUrl,
        birthDate,
        sex,
        about,
        price,
        forChildren,
        forAdults,
        allowAudio,
        allowVideo,
        experience,
        closestSlot,
        snils,
        clinicId,
        clinicName,
        clinicAddress,
        specializationList,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CommercialDoctorResponse?) {
    if (value_ == null) {
      // Only non-null values are accepted; a caller that may pass null needs the nullSafe wrapper
      // named in the message.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 21 names are written in table order; for a null value, the writer's serializeNulls
    // setting decides whether the name and null appear.
    writer.beginObject()
    writer.name("doctorId")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("doctorSpecializationId")
    nullableStringAdapter.toJson(writer, value_.specializationId)
    writer.name("lastName")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("firstName")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("middleName")
    nullableStringAdapter.toJson(writer, value_.middleName)
    writer.name("avatarUrl")
    nullableStringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("birthDate")
    nullableDateAdapter.toJson(writer, value_.birthDate)
    writer.name("sex")
    nullableBooleanAdapter.toJson(writer, value_.sex)
    writer.name("about")
    nullableStringAdapter.toJson(writer, value_.about)
    writer.name("price")
    nullableLongAdapter.toJson(writer, value_.price)
    writer.name("forChildren")
    nullableBooleanAdapter.toJson(writer, value_.forChildren)
    writer.name("forAdults")
    nullableBooleanAdapter.toJson(writer, value_.forAdults)
    writer.name("allowAudio")
    nullableBooleanAdapter.toJson(writer, value_.allowAudio)
    writer.name("allowVideo")
    nullableBooleanAdapter.toJson(writer, value_.allowVideo)
    writer.name("experience")
    nullableDateAdapter.toJson(writer, value_.experience)
    writer.name("closestSlot")
    nullableLongAdapter.toJson(writer, value_.closestSlot)
    writer.name("snils")
    nullableStringAdapter.toJson(writer, value_.snils)
    writer.name("clinicId")
    nullableStringAdapter.toJson(writer, value_.clinicId)
    writer.name("clinicName")
    nullableStringAdapter.toJson(writer, value_.clinicName)
    writer.name("clinicAddress")
    nullableStringAdapter.toJson(writer, value_.clinicAddress)
    writer.name("specializationList")
    nullableListOfCommercialSpecializationResponseAdapter.toJson(writer,
        value_.specializationList)
    writer.endObject()
  }

  /**
   * 60 is only the starting buffer capacity; the resulting text is shorter.
   */
  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("CommercialDoctorResponse").append(')') }
}
