/*
 * Converts between JSON objects and Questionnaire using Moshi. fromJson reads the four known keys
 * through per-type adapters, skips unknown keys, and clears one bit of mask0 for each key seen. If
 * all four were seen, it calls the normal constructor. Otherwise it builds the object through the
 * synthetic defaults constructor, passing mask0 so that parameters left unset take their declared
 * defaults. toJson always writes all four keys in a fixed order.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import frequency.FrequencyType
import java.lang.reflect.Constructor

public class QuestionnaireJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Questionnaire>() {
  /**
   * Option positions 0–3 are the indices selectName returns, and they must match the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("indicators", "filling_time", "frequency_type", "name")

  private val nullableListOfIndicatorResponseAdapter: JsonAdapter<List<IndicatorResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, IndicatorResponse::class.java), emptySet(), "indicators")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "fillingTime")

  private val nullableFrequencyTypeAdapter: JsonAdapter<FrequencyType?> = moshi.adapter(FrequencyType::class.java, emptySet(),
      "frequencyType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<Questionnaire>? = null

  public override fun fromJson(reader: JsonReader): Questionnaire {
    var indicators: List<IndicatorResponse>? = null
    var fillingTime: Int? = null
    var frequencyType: FrequencyType? = null
    var name: String? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          indicators = nullableListOfIndicatorResponseAdapter.fromJson(reader)
          // Clears bit 0 for indicators; bits 1, 2 and 3 below cover fillingTime, frequencyType
          // and name.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }

        1 -> {
          fillingTime = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }

        2 -> {
          frequencyType = nullableFrequencyTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }

        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF0 has only the low four bits cleared, meaning every key was present, even if its
    // value was null. For example, JSON containing only "name" leaves mask0 at 0xFFFFFFF7, so it
    // falls through to the reflective path.
    if (mask0 == 0xFFFFFFF0.toInt()) {
      // Non-null constructor available, use it.
      return Questionnaire(
          indicators = indicators,
          fillingTime = fillingTime,
          frequencyType = frequencyType,
          name = name
      )
    }
    // Reflectively lookup synthetic constructor, lazily, and cache it for future usages.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Questionnaire> = this.constructorRef ?:
        Questionnaire::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaObjectType, FrequencyType::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The synthetic constructor takes the four values, then mask0, whose set bits tell it which
    // parameters to replace with defaults, then null for the marker parameter.
    return localConstructor.newInstance(
        indicators,
        fillingTime,
        frequencyType,
        name,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Questionnaire?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether null fields are emitted or dropped depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("indicators")
    nullableListOfIndicatorResponseAdapter.toJson(writer, value_.indicators)
    writer.name("filling_time")
    nullableIntAdapter.toJson(writer, value_.fillingTime)
    writer.name("frequency_type")
    nullableFrequencyTypeAdapter.toJson(writer, value_.frequencyType)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  public override fun toString(): String =
      buildString(41) { append("GeneratedJsonAdapter(").append("Questionnaire").append(')') }
}
