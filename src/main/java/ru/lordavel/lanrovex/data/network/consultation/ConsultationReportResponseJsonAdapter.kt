/*
 * Converts ConsultationReportResponse to and from JSON through Moshi. It hands the nested Request
 * and Protocol objects to adapters resolved once when this adapter is built. fromJson records in a
 * two-bit mask which of the two capitalized keys appeared. It calls the plain constructor only
 * when both did, and otherwise uses the cached Kotlin defaults constructor. toJson always writes
 * both keys.
 */
package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ConsultationReportResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConsultationReportResponse>() {
  /**
   * Index 0 is Request and 1 is Protocol. Matching is exact, so keys with other capitalization
   * take the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Request", "Protocol")

  private val requestAdapter: JsonAdapter<ConsultationReportResponse.Request> =
      moshi.adapter(ConsultationReportResponse.Request::class.java, emptySet(), "request")

  private val protocolAdapter: JsonAdapter<ConsultationReportResponse.Protocol> =
      moshi.adapter(ConsultationReportResponse.Protocol::class.java, emptySet(), "protocol")

  @Volatile
  private var constructorRef: Constructor<ConsultationReportResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ConsultationReportResponse)"

  override fun fromJson(reader: JsonReader): ConsultationReportResponse {
    var request: ConsultationReportResponse.Request? = null
    var protocol: ConsultationReportResponse.Protocol? = null
    // Bit 0 tracks Request and bit 1 tracks Protocol; each starts set and is cleared when its key
    // is read, even if the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          request = requestAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          protocol = protocolAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 were both cleared. Example: a body with only Protocol leaves
    // 0xfffffffe, so bit 0 is still set and the defaults constructor fills request.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ConsultationReportResponse(
          request = request,
          protocol = protocol
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ConsultationReportResponse> =
          this.constructorRef ?:
          ConsultationReportResponse::class.java.getDeclaredConstructor(ConsultationReportResponse.Request::class.java,
              ConsultationReportResponse.Protocol::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask tells the defaults constructor which parameters to default, and the trailing null
      // fills its DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          request,
          protocol,
          mask0,
          null
      )
    }
  }

  /**
   * Both keys are always written, Request first and then Protocol.
   */
  override fun toJson(writer: JsonWriter, value: ConsultationReportResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Request")
    requestAdapter.toJson(writer, value.request)
    writer.name("Protocol")
    protocolAdapter.toJson(writer, value.protocol)
    writer.endObject()
  }
}
