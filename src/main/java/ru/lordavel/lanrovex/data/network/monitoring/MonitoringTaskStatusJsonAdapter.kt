/*
 * Converts between JSON objects and MonitoringTaskStatus using Moshi's streaming reader and
 * writer. fromJson walks the object's names and reads the "status" value through an Int adapter,
 * skipping every other name. It throws if that key never appeared. toJson writes the same single
 * key back and rejects a null value.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MonitoringTaskStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonitoringTaskStatus>() {
  /**
   * Index 0 returned by selectName matches "status"; any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  public override fun fromJson(reader: JsonReader): MonitoringTaskStatus {
    var status_: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for status throws here, so the field is never left unset.
        0 -> status_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws missingProperty, because status has no default to fall back on.
    return MonitoringTaskStatus(
        status = status_ ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MonitoringTaskStatus?) {
    if (value_ == null) {
      // Callers must wrap this adapter in nullSafe() to write a null object.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  public override fun toString(): String =
      buildString(48) { append("GeneratedJsonAdapter(").append("MonitoringTaskStatus").append(')') }
}
