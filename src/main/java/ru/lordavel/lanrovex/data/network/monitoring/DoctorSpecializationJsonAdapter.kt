/*
 * Reads and writes DoctorSpecialization as a JSON object with one optional name key; unknown keys
 * are skipped, and the instance is built either directly or through the cached reflective defaults
 * constructor.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DoctorSpecializationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DoctorSpecialization>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<DoctorSpecialization>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"DoctorSpecialization"})"

  override fun fromJson(reader: JsonReader): DoctorSpecialization {
    var name: String? = null
    // Bit 0 stays set until name is read, which tells the defaults constructor to use name's
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // If name appeared, mask0 is 0xfffffffe and the direct call runs; an empty object leaves it at
    // -1, so the reflective path builds an instance with name defaulting to null.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DoctorSpecialization(
          name = name
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          DoctorSpecialization::class.java.getDeclaredConstructor(String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the looked-up signature: name, the mask as an int, and null for the
      // marker.
      localConstructor.newInstance(
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DoctorSpecialization?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
