/*
 * Reads and writes MonitoringToProcessRequest. Its taskId is required, so no mask or defaults
 * constructor is used.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MonitoringToProcessRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonitoringToProcessRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("taskId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "taskId")

  override fun toString(): String {
    return "GeneratedJsonAdapter(MonitoringToProcessRequest)"
  }

  override fun fromJson(reader: JsonReader): MonitoringToProcessRequest {
    // Stays null until the key is read, so the final null check tells a missing key apart from a
    // JSON null, which fails earlier.
    var taskId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A JSON null for taskId throws a JsonDataException at once, naming the property and the
          // reader path.
          taskId = this.stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("taskId",
                  "taskId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If taskId never appeared, the missing-property exception is thrown instead of building the
    // object.
    return MonitoringToProcessRequest(
          taskId = taskId ?:
                  throw Util.missingProperty("taskId",
                  "taskId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MonitoringToProcessRequest?) {
    // A null root is rejected rather than written.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taskId")
    this.stringAdapter.toJson(writer, value.taskId)
    writer.endObject()
  }
}
