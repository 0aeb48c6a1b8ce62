/*
 * Converts PaytureInitRequest to and from a JSON object with one optional "consultationId" string.
 * Parsing walks the object's names, skips unknown ones along with their values, and records in
 * mask0 whether the field was seen. When it was seen, the result comes from the plain constructor.
 * When it was not, a cached reflective constructor receives mask0 so the declared default applies.
 */
package ru.lordavel.lanrovex.data.network.payture

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaytureInitRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaytureInitRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("consultationId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "consultationId")

  @Volatile
  private var constructorRef: Constructor<PaytureInitRequest>? = null

  override fun fromJson(reader: JsonReader): PaytureInitRequest {
    var consultationId: String? = null
    // Bits still set in mask0 mark properties absent from the JSON; those take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          consultationId = stringAdapter.fromJson(reader)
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
    // Clearing bit 0 gives -2. A repeated key clears the same bit again, so the mask stays the
    // same and the last value read wins.
    if (mask0 == -2) {
      return PaytureInitRequest(
          consultationId = consultationId
      )
    } else {
      val localConstructor: Constructor<PaytureInitRequest> = this.constructorRef ?:
          PaytureInitRequest::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter; a mask0 of -1 tells the constructor to use
      // the default for consultationId.
      return localConstructor.newInstance(consultationId, mask0, null)
    }
  }

  /**
   * A null value is rejected with NullPointerException; callers that need JSON null must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: PaytureInitRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("consultationId")
    stringAdapter.toJson(writer, value.consultationId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PaytureInitRequest)"
}
