/*
 * Reads and writes SettingsResponse, whose only property has a default value. fromJson uses a bit
 * mask to record whether isChatAppealEnabled was seen. If it was, the plain constructor receives
 * the value read. If not, a constructor that takes the mask is looked up by reflection, cached,
 * and left to apply the default false.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SettingsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsResponse>() {
  @Volatile
  private var constructorRef: Constructor<SettingsResponse>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("isChatAppealEnabled")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "chatSupportEnabled")

  override fun fromJson(reader: JsonReader): SettingsResponse {
    var chatSupportEnabled: Boolean? = null
    // Bit 0 is cleared once the property was read; a set bit makes the constructor use its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          chatSupportEnabled = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means only bit 0 was cleared, so the key was read. {} leaves -1 and takes the reflective
    // path, giving false. {"isChatAppealEnabled":null} still clears the bit and yields null, not
    // false.
    if (mask0 == -2) {
      return SettingsResponse(
          chatSupportEnabled = chatSupportEnabled
      )
    } else {
      val localConstructor: Constructor<SettingsResponse> = this.constructorRef
          ?: SettingsResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
              Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the value, the mask telling which parameters take their defaults, and
      // null for the marker parameter.
      return localConstructor.newInstance(chatSupportEnabled, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: SettingsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isChatAppealEnabled")
    booleanAdapter.toJson(writer, value_.chatSupportEnabled)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SettingsResponse").append(')') }
}
