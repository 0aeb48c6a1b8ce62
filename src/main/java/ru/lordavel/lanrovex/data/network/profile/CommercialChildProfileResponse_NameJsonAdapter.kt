/*
 * Converts between JSON objects with capitalized FirstName, MiddleName and LastName keys and
 * CommercialChildProfileResponse.Name. fromJson reads each string through one shared nullable
 * adapter, skips unknown keys, and records each key seen as a cleared bit in mask0. Only when all
 * three keys were seen does it call the constructor directly. Otherwise it uses the synthetic
 * defaults constructor, looked up by reflection and cached in constructorRef. toJson writes the
 * three keys in a fixed order.
 */
package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommercialChildProfileResponse_NameJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommercialChildProfileResponse.Name>() {
  private val options: JsonReader.Options = JsonReader.Options.of("FirstName", "MiddleName", "LastName")

  /**
   * One nullable String adapter serves all three fields, so a JSON null is accepted for each of
   * them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstname")

  @Volatile
  private var constructorRef: Constructor<CommercialChildProfileResponse.Name>? = null

  public override fun fromJson(reader: JsonReader): CommercialChildProfileResponse.Name {
    var firstname: String? = null
    var middleName: String? = null
    var lastname: String? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          firstname = nullableStringAdapter.fromJson(reader)
          // Bit 0 marks FirstName; bits 1 and 2 below mark MiddleName and LastName.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }

        1 -> {
          middleName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }

        2 -> {
          lastname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 means bits 0–2 are all cleared. For example, with only FirstName and LastName
    // present, mask0 is 0xFFFFFFFD and bit 1 stays set, so the reflective path lets middleName
    // take its default.
    if (mask0 == 0xFFFFFFF8.toInt()) {
      // Non-null constructor available, use it.
      return CommercialChildProfileResponse.Name(
          firstname = firstname,
          middleName = middleName,
          lastname = lastname
      )
    }
    // Reflectively lookup synthetic constructor, lazily, and cache it for future usages.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CommercialChildProfileResponse.Name> = this.constructorRef ?:
        CommercialChildProfileResponse.Name::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments follow the constructor signature looked up above: three strings, the int mask,
    // then null for the marker parameter.
    return localConstructor.newInstance(
        firstname,
        middleName,
        lastname,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CommercialChildProfileResponse.Name?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("FirstName")
    nullableStringAdapter.toJson(writer, value_.firstname)
    writer.name("MiddleName")
    nullableStringAdapter.toJson(writer, value_.middleName)
    writer.name("LastName")
    nullableStringAdapter.toJson(writer, value_.lastname)
    writer.endObject()
  }

  public override fun toString(): String =
      buildString(49) {
          append("GeneratedJsonAdapter(").append("CommercialChildProfileResponse.Name").append(')')
          }
}
