/*
 * Reads and writes PrescriptionAnalysisAcceptDeclineRequest, whose single referralId parameter has
 * a default value. fromJson records in mask0 which keys were present. When every key was seen it
 * calls the constructor directly; otherwise it goes through a reflectively found default-argument
 * constructor so that absent parameters get their declared defaults. That constructor is looked up
 * on first need and cached in constructorRef.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The generated JSON adapter for [PrescriptionAnalysisAcceptDeclineRequest].
 */
public class PrescriptionAnalysisAcceptDeclineRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PrescriptionAnalysisAcceptDeclineRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("referralId")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, Util.NO_ANNOTATIONS, "referralId")

  @Volatile
  private var constructorRef: Constructor<PrescriptionAnalysisAcceptDeclineRequest>? = null

  public override fun fromJson(reader: JsonReader): PrescriptionAnalysisAcceptDeclineRequest {
    // All bits start set. Clearing bit 0 marks referralId as read even when its JSON value is
    // null, so an explicit null overrides the default.
    var mask0 = -1
    var referralId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          referralId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 is -1 with only bit 0 cleared, meaning referralId was present. For {} the mask stays -1
    // and the reflective path runs.
    if (mask0 == -2) {
      return PrescriptionAnalysisAcceptDeclineRequest(
        referralId = referralId
      )
    }
    var constructorRef = this.constructorRef
    if (constructorRef == null) {
      // The types must match the class's parameters, followed by the int mask and the marker type,
      // or getDeclaredConstructor throws NoSuchMethodException.
      constructorRef =
          PrescriptionAnalysisAcceptDeclineRequest::class.java.getDeclaredConstructor(
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
        )
      this.constructorRef = constructorRef
    }
    return constructorRef.newInstance(
          referralId,
          mask0,
          null
        )
  }

  public override fun toJson(writer: JsonWriter,
      `value`: PrescriptionAnalysisAcceptDeclineRequest?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("referralId")
    stringAdapter.toJson(writer, `value`.referralId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("PrescriptionAnalysisAcceptDeclineRequest")
          .append(')')
    }
}
