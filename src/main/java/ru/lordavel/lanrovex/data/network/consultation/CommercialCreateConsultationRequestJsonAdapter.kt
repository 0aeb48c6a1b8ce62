/*
 * Converts CommercialCreateConsultationRequest to and from JSON with Moshi. One adapter per value
 * type is resolved once when this adapter is built, and it is reused by every field of that type.
 * fromJson accepts keys in any order and records in a bit mask which ones appeared. It then calls
 * either the plain constructor or the Kotlin defaults constructor, which it caches. toJson writes
 * every field in a fixed order.
 */
package ru.lordavel.lanrovex.data.network.consultation

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class CommercialCreateConsultationRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommercialCreateConsultationRequest>() {
  /**
   * This key order fixes the indexes selectName returns, from 0 for unixTime to 9 for fileUriList;
   * the when branches and mask bits below follow it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("unixTime", "body",
      "targetDoctor", "communicationMethod", "paymentType", "midContractId", "promocode",
      "targetPatientId", "agreementsToSignIds", "fileUriList")

  /**
   * Shared by the three Long? fields: time, midContractId and targetPatientId.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "time")

  /**
   * Shared by description, doctorId and promoCode.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "communicationMethod")

  private val longListAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(),
      "agreementIds")

  /**
   * Resolved while this adapter is constructed, so the Moshi instance must already be able to
   * supply an adapter for Uri.
   */
  private val uriListAdapter: JsonAdapter<List<Uri>> = moshi.adapter(Types.newParameterizedType(List::class.java, Uri::class.java), emptySet(),
      "fileUriList")

  @Volatile
  private var constructorRef: Constructor<CommercialCreateConsultationRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CommercialCreateConsultationRequest)"

  override fun fromJson(reader: JsonReader): CommercialCreateConsultationRequest {
    var time: Long? = null
    var description: String? = null
    var doctorId: String? = null
    var communicationMethod: Int? = null
    var paymentType: Int? = null
    var midContractId: Long? = null
    var promoCode: String? = null
    var targetPatientId: Long? = null
    var agreementIds: List<Long>? = null
    var fileUriList: List<Uri>? = null
    // Bit i of the low ten bits stands for parameter i. Starting at -1 sets them all, and any bit
    // still set at the end tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    // A repeated key is simply read again, so its last value wins; its bit is already cleared.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          time = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          doctorId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          communicationMethod = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          paymentType = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          midContractId = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          promoCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          targetPatientId = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // A JSON null here throws instead of falling back to emptyList; only an absent key gets
          // the default.
          agreementIds = longListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("agreementIds", "agreementsToSignIds", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          fileUriList = uriListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("fileUriList", "fileUriList", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This equals 0xfffffc00 only when all ten low bits were cleared, meaning every key appeared.
    // The casts below cannot fail, because bits 8 and 9 clear only after a non-null list was read.
    // Example: JSON holding only unixTime and body leaves 0xfffffffc, so the else branch runs.
    if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CommercialCreateConsultationRequest(
          time = time,
          description = description,
          doctorId = doctorId,
          communicationMethod = communicationMethod,
          paymentType = paymentType,
          midContractId = midContractId,
          promoCode = promoCode,
          targetPatientId = targetPatientId,
          agreementIds = agreementIds as List<Long>,
          fileUriList = fileUriList as List<Uri>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CommercialCreateConsultationRequest> =
          this.constructorRef ?:
          CommercialCreateConsultationRequest::class.java.getDeclaredConstructor(Long::class.javaObjectType,
              String::class.java, String::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, Long::class.javaObjectType, String::class.java,
              Long::class.javaObjectType, List::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The arguments follow the declared parameter order, then the mask, then null for the
      // DefaultConstructorMarker slot. The constructor substitutes the default for each parameter
      // whose bit is still set.
      return localConstructor.newInstance(
          time,
          description,
          doctorId,
          communicationMethod,
          paymentType,
          midContractId,
          promoCode,
          targetPatientId,
          agreementIds,
          fileUriList,
          mask0,
          null
      )
    }
  }

  /**
   * All ten keys are written whether or not they are set; null fields go through the writer's null
   * handling, which drops them unless serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value: CommercialCreateConsultationRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("unixTime")
    longAdapter.toJson(writer, value.time)
    writer.name("body")
    stringAdapter.toJson(writer, value.description)
    writer.name("targetDoctor")
    stringAdapter.toJson(writer, value.doctorId)
    writer.name("communicationMethod")
    integerAdapter.toJson(writer, value.communicationMethod)
    writer.name("paymentType")
    integerAdapter.toJson(writer, value.paymentType)
    writer.name("midContractId")
    longAdapter.toJson(writer, value.midContractId)
    writer.name("promocode")
    stringAdapter.toJson(writer, value.promoCode)
    writer.name("targetPatientId")
    longAdapter.toJson(writer, value.targetPatientId)
    writer.name("agreementsToSignIds")
    longListAdapter.toJson(writer, value.agreementIds)
    writer.name("fileUriList")
    uriListAdapter.toJson(writer, value.fileUriList)
    writer.endObject()
  }
}
