/*
 * Converts MonitoringIndicator to and from a JSON object through Moshi, handing each property's
 * value to a nested adapter built once from the Moshi instance. fromJson walks the object's keys
 * and matches each against the options table by index. It stores the decoded value in a local and
 * clears that property's bit in an int mask. After the object closes, it calls the plain
 * constructor if all ten keys were seen; otherwise it calls the default-argument constructor,
 * looked up by reflection and cached, and passes the mask so missing properties take their
 * defaults. toJson writes the same ten keys in the same order.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.model5.DeviceSource
import app.model5.FieldType
import app.model5.MeasurementType

class MonitoringIndicatorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MonitoringIndicator>() {

  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson must keep this order. Index 1 is "answerOptions", which fills
   * monitoringAnswerOptions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id",
    "answerOptions",
    "indicatorSubType",
    "indicatorType",
    "inputType",
    "isRequired",
    "name",
    "oldIndicatorType",
    "step",
    "unitOfMeasure",
  )

  /**
   * One String adapter serves id, indicatorType and name; the last argument only names the field
   * in Moshi error messages.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "id",
  )

  private val listOfAnswerOptionAdapter: JsonAdapter<List<MonitoringAnswerOption>?> =
    moshi.adapter(
      Types.newParameterizedType(
        List::class.java, MonitoringAnswerOption::class.java,
      ),
      emptySet(),
      "monitoringAnswerOptions",
    )

  private val indicatorSubTypeAdapter: JsonAdapter<MeasurementType?> =
    moshi.adapter(
      MeasurementType::class.java,
      emptySet(),
      "indicatorSubType",
    )

  private val inputTypeAdapter: JsonAdapter<DeviceSource?> =
    moshi.adapter(DeviceSource::class.java, emptySet(), "inputType")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null can be kept rather than forced into
   * a primitive; floatAdapter does the same for Float.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
    Boolean::class.javaObjectType,
    emptySet(),
    "isRequired",
  )

  private val oldIndicatorTypeAdapter: JsonAdapter<FieldType?> =
    moshi.adapter(
      FieldType::class.java,
      emptySet(),
      "oldIndicatorType",
    )

  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(
    Float::class.javaObjectType,
    emptySet(),
    "step",
  )

  private val unitOfMeasureAdapter: JsonAdapter<UnitOfMeasure?> =
    moshi.adapter(
      UnitOfMeasure::class.java,
      emptySet(),
      "unitOfMeasure",
    )

  @Volatile
  private var cachedConstructor: Constructor<MonitoringIndicator>? = null

  override fun fromJson(reader: JsonReader): MonitoringIndicator {
    // Starts with all 32 bits set; each key found clears its own bit, from 1 for id up to 512 for
    // unitOfMeasure.
    var mask = -1
    var id: String? = null
    var monitoringAnswerOptions: List<MonitoringAnswerOption>? = null
    var indicatorSubType: MeasurementType? = null
    var indicatorType: String? = null
    var inputType: DeviceSource? = null
    var isRequired: Boolean? = null
    var name: String? = null
    var oldIndicatorType: FieldType? = null
    var step: Float? = null
    var unitOfMeasure: UnitOfMeasure? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName gives -1 for a key not in options, so both the name and its whole value are
          // discarded and unknown keys are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null counts as
          // present and is passed as null rather than defaulted.
          mask = mask and 1.inv()
        }
        1 -> {
          monitoringAnswerOptions = listOfAnswerOptionAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          indicatorSubType = indicatorSubTypeAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          indicatorType = stringAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        4 -> {
          inputType = inputTypeAdapter.fromJson(reader)
          mask = mask and 16.inv()
        }
        5 -> {
          isRequired = booleanAdapter.fromJson(reader)
          mask = mask and 32.inv()
        }
        6 -> {
          name = stringAdapter.fromJson(reader)
          mask = mask and 64.inv()
        }
        7 -> {
          oldIndicatorType = oldIndicatorTypeAdapter.fromJson(reader)
          mask = mask and 128.inv()
        }
        8 -> {
          step = floatAdapter.fromJson(reader)
          mask = mask and 256.inv()
        }
        9 -> {
          unitOfMeasure = unitOfMeasureAdapter.fromJson(reader)
          mask = mask and 512.inv()
        }
      }
    }
    reader.endObject()
    // Bits still set in the mask mark fields missing from the JSON; those take their defaults.
    if (mask == 0xfffffc00.toInt()) {
      // All ten low bits are clear here, so every property came from the JSON. For example,
      // 0xfffffc00 is -1 with bits 1 through 512 cleared.
      return MonitoringIndicator(
        id = id,
        monitoringAnswerOptions = monitoringAnswerOptions,
        indicatorSubType = indicatorSubType,
        indicatorType = indicatorType,
        inputType = inputType,
        isRequired = isRequired,
        name = name,
        oldIndicatorType = oldIndicatorType,
        step = step,
        unitOfMeasure = unitOfMeasure,
      )
    } else {
      // Reached when a key is missing. With only "id" and "name" in the JSON, the mask keeps bits
      // 2, 4, 8, 16, 32, 128, 256 and 512 set, and those eight properties take their defaults.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MonitoringIndicator> =
        this.cachedConstructor ?: MonitoringIndicator::class.java.getDeclaredConstructor(
          String::class.java,
          List::class.java,
          MeasurementType::class.java,
          String::class.java,
          DeviceSource::class.java,
          Boolean::class.javaObjectType,
          String::class.java,
          FieldType::class.java,
          Float::class.javaObjectType,
          UnitOfMeasure::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
          // Two threads may both do the lookup before either stores it; each then uses the
          // constructor it found.
          this.cachedConstructor = it
        }
      // The trailing mask tells Kotlin's default-argument constructor which arguments to replace
      // with defaults, and null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
      return localConstructor.newInstance(
        id,
        monitoringAnswerOptions,
        indicatorSubType,
        indicatorType,
        inputType,
        isRequired,
        name,
        oldIndicatorType,
        step,
        unitOfMeasure,
        mask,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MonitoringIndicator?) {
    // A null top-level value is rejected; callers must wrap this adapter with nullSafe() to write
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written each time. Whether a null value still appears in the output depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("answerOptions")
    listOfAnswerOptionAdapter.toJson(
      writer,
      value_.monitoringAnswerOptions,
    )
    writer.name("indicatorSubType")
    indicatorSubTypeAdapter.toJson(
      writer,
      value_.indicatorSubType,
    )
    writer.name("indicatorType")
    stringAdapter.toJson(writer, value_.indicatorType)
    writer.name("inputType")
    inputTypeAdapter.toJson(writer, value_.inputType)
    writer.name("isRequired")
    booleanAdapter.toJson(writer, value_.isRequired)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("oldIndicatorType")
    oldIndicatorTypeAdapter.toJson(
      writer,
      value_.oldIndicatorType,
    )
    writer.name("step")
    floatAdapter.toJson(writer, value_.step)
    writer.name("unitOfMeasure")
    unitOfMeasureAdapter.toJson(writer, value_.unitOfMeasure)
    writer.endObject()
  }

  /**
   * The capacity 41 is the exact length of "GeneratedJsonAdapter(MonitoringIndicator)": 21 plus 19
   * plus 1.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(")
    append("MonitoringIndicator")
    append(')')
  }
}
