/*
 * Converts PrescriptionAnalysisResponse, an envelope holding a nested Data object and a status
 * string, to and from JSON. The nested object goes to the Data adapter that Moshi supplies, so its
 * field-level parsing happens there. A two-bit mask tracks which keys appeared. It decides between
 * the direct constructor and a cached default-argument constructor. Writing emits both keys in a
 * fixed order.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The generated JSON adapter for [PrescriptionAnalysisResponse].
 */
public class PrescriptionAnalysisResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PrescriptionAnalysisResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "status")

  private val dataAdapter: JsonAdapter<PrescriptionAnalysisResponse.Data?> =
      moshi.adapter(PrescriptionAnalysisResponse.Data::class.java, Util.NO_ANNOTATIONS, "data")

  private val statusAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, Util.NO_ANNOTATIONS, "status")

  @Volatile
  private var constructorRef: Constructor<PrescriptionAnalysisResponse>? = null

  public override fun fromJson(reader: JsonReader): PrescriptionAnalysisResponse {
    var mask0 = -1
    var data: PrescriptionAnalysisResponse.Data? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means bits 0 and 1 are both cleared. With only "data" present the mask is -2, so the
    // reflective constructor fills status from its default.
    if (mask0 == -4) {
      return PrescriptionAnalysisResponse(
        data = data,
        status = status
      )
    }
    var constructorRef = this.constructorRef
    if (constructorRef == null) {
      // Types are listed in declaration order: Data, then String, then the mask and the marker.
      // Changing the class's parameters means changing this list.
      constructorRef = PrescriptionAnalysisResponse::class.java.getDeclaredConstructor(
          PrescriptionAnalysisResponse.Data::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
        )
      this.constructorRef = constructorRef
    }
    return constructorRef.newInstance(
          data,
          status,
          mask0,
          null
        )
  }

  public override fun toJson(writer: JsonWriter, `value`: PrescriptionAnalysisResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are still handed to the sub-adapters. Whether the key then appears depends on
    // the writer's serializeNulls setting.
    writer.name("data")
    dataAdapter.toJson(writer, `value`.data)
    writer.name("status")
    statusAdapter.toJson(writer, `value`.status)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PrescriptionAnalysisResponse").append(')')
    }
}
