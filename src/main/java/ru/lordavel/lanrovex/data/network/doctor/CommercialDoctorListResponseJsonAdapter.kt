/*
 * Reads and writes the JSON object that wraps the doctor list, handing each list element to the
 * adapter Moshi resolves for a List of CommercialDoctorResponse. fromJson walks the object's keys,
 * records in a bit mask whether "doctors" appeared, then builds the data class either directly or
 * through the Kotlin defaults constructor, which it finds by reflection and caches. toJson writes
 * the single "doctors" key back out.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class CommercialDoctorListResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommercialDoctorListResponse>() {
  /**
   * selectName returns 0 for "doctors" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("doctors")

  private val nullableListOfCommercialDoctorResponseAdapter:
      JsonAdapter<List<CommercialDoctorResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CommercialDoctorResponse::class.java), emptySet(), "doctors")

  @Volatile
  private var constructorRef: Constructor<CommercialDoctorListResponse>? = null

  override fun fromJson(reader: JsonReader): CommercialDoctorListResponse {
    var doctors: List<CommercialDoctorResponse>? = null
    // Bit 0 stays set while "doctors" is absent, and a set bit later tells the defaults
    // constructor to use that property's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          doctors = nullableListOfCommercialDoctorResponseAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, because the key was present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Once the key is read, mask0 is 0xfffffffe: only the unused upper bits stay set, so the one
    // parameter already has a value.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      CommercialDoctorListResponse(
        doctors = doctors
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.

      val constructor = this.constructorRef ?:
          CommercialDoctorListResponse::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          this.constructorRef = it
        }
      // mask0 arrives here as -1, so the default null is used for doctors; the trailing null fills
      // the marker parameter.
      constructor.newInstance(
        doctors,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CommercialDoctorListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("doctors")
    nullableListOfCommercialDoctorResponseAdapter.toJson(writer, value_.doctors)
    writer.endObject()
  }

  override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("CommercialDoctorListResponse").append(')') }
}
