/*
 * Reads and writes UnitOfMeasure as a one-field JSON object through Moshi. fromJson records in a
 * bit mask whether "name" appeared. It then calls the constructor directly, or, when the field was
 * absent, calls a reflective constructor that takes the mask so Kotlin fills in the default. That
 * constructor is looked up once and kept in constructorRef for later calls.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UnitOfMeasureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UnitOfMeasure>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Volatile
  private var constructorRef: Constructor<UnitOfMeasure>? = null

  override fun fromJson(reader: JsonReader): UnitOfMeasure {
    var name: String? = null
    // Bits still set in mask0 mark properties absent from the JSON; those take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader)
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
    // -2 means bit 0 was cleared, so "name" was present, even as JSON null; an empty object leaves
    // mask0 at -1 and takes the reflective path.
    if (mask0 == -2) {
      return UnitOfMeasure(
          name = name
      )
    } else {
      // Concurrent first calls may each look the constructor up; the volatile field then holds
      // whichever was stored last, and later calls reuse it.
      val localConstructor: Constructor<UnitOfMeasure> = this.constructorRef ?:
          UnitOfMeasure::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(name, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: UnitOfMeasure?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UnitOfMeasure)"
}
