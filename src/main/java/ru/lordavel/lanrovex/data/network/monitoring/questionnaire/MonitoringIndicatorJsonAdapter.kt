package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import eg.d0_2
import eg.h0_2
import eg.l0_2
import eg.t_2
import eg.w_2
import json.nullsafe.b_2
import java.lang.reflect.Constructor
import app.model5.DeviceSource
import app.model5.FieldType
import app.model5.MeasurementType

class MonitoringIndicatorJsonAdapter(
  moshi: h0_2,
) : t_2<MonitoringIndicator>() {

  /**
   * A key's position in this list is its branch in the reader's when and the bit it clears in the
   * mask: index 0 clears 1, index 9 clears 512. Keep all three in step when a key is added.
   */
  private val options: w_2.a_2 = w_2.a_2.a(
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

  private val stringAdapter: t_2<String?> = moshi.c(
    String::class.java,
    emptySet(),
    "id",
  )

  private val listOfAnswerOptionAdapter: t_2<List<MonitoringAnswerOption>?> =
    moshi.c(
      l0_2.d(
        List::class.java, MonitoringAnswerOption::class.java,
      ),
      emptySet(),
      "monitoringAnswerOptions",
    )

  private val indicatorSubTypeAdapter: t_2<MeasurementType?> =
    moshi.c(
      MeasurementType::class.java,
      emptySet(),
      "indicatorSubType",
    )

  private val inputTypeAdapter: t_2<DeviceSource?> =
    moshi.c(DeviceSource::class.java, emptySet(), "inputType")

  private val booleanAdapter: t_2<Boolean?> = moshi.c(
    Boolean::class.javaObjectType,
    emptySet(),
    "isRequired",
  )

  private val oldIndicatorTypeAdapter: t_2<FieldType?> =
    moshi.c(
      FieldType::class.java,
      emptySet(),
      "oldIndicatorType",
    )

  private val floatAdapter: t_2<Float?> = moshi.c(
    Float::class.javaObjectType,
    emptySet(),
    "step",
  )

  private val unitOfMeasureAdapter: t_2<UnitOfMeasure?> =
    moshi.c(
      UnitOfMeasure::class.java,
      emptySet(),
      "unitOfMeasure",
    )

  /**
   * Set on the first read that needs defaults. Concurrent first reads may each repeat the lookup,
   * and the last write wins.
   */
  @Volatile
  private var cachedConstructor: Constructor<MonitoringIndicator>? = null

  override fun a(reader: w_2): MonitoringIndicator {
    // All bits start set. Reading key i clears bit 1 shl i, even when its value is JSON null.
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
    reader.c()
    while (reader.B()) {
      when (reader.b0(options)) {
        -1 -> {
          reader.d0()
          reader.e0()
        }
        0 -> {
          id = stringAdapter.a(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          monitoringAnswerOptions = listOfAnswerOptionAdapter.a(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          indicatorSubType = indicatorSubTypeAdapter.a(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          indicatorType = stringAdapter.a(reader)
          mask = mask and 8.inv()
        }
        4 -> {
          inputType = inputTypeAdapter.a(reader)
          mask = mask and 16.inv()
        }
        5 -> {
          isRequired = booleanAdapter.a(reader)
          mask = mask and 32.inv()
        }
        6 -> {
          name = stringAdapter.a(reader)
          mask = mask and 64.inv()
        }
        7 -> {
          oldIndicatorType = oldIndicatorTypeAdapter.a(reader)
          mask = mask and 128.inv()
        }
        8 -> {
          step = floatAdapter.a(reader)
          mask = mask and 256.inv()
        }
        9 -> {
          unitOfMeasure = unitOfMeasureAdapter.a(reader)
          mask = mask and 512.inv()
        }
      }
    }
    reader.j()
    // Bits still set in the mask mark fields missing from the JSON; those take their defaults.
    if (mask == 0xfffffc00.toInt()) {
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
          b_2.c,
        ).also {
          this.cachedConstructor = it
        }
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

  override fun g(writer: d0_2, value_: MonitoringIndicator?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.E("id")
    stringAdapter.g(writer, value_.id)
    // The JSON name differs from the property name.
    writer.E("answerOptions")
    listOfAnswerOptionAdapter.g(
      writer,
      value_.monitoringAnswerOptions,
    )
    writer.E("indicatorSubType")
    indicatorSubTypeAdapter.g(
      writer,
      value_.indicatorSubType,
    )
    writer.E("indicatorType")
    stringAdapter.g(writer, value_.indicatorType)
    writer.E("inputType")
    inputTypeAdapter.g(writer, value_.inputType)
    writer.E("isRequired")
    booleanAdapter.g(writer, value_.isRequired)
    writer.E("name")
    stringAdapter.g(writer, value_.name)
    writer.E("oldIndicatorType")
    oldIndicatorTypeAdapter.g(
      writer,
      value_.oldIndicatorType,
    )
    writer.E("step")
    floatAdapter.g(writer, value_.step)
    writer.E("unitOfMeasure")
    unitOfMeasureAdapter.g(writer, value_.unitOfMeasure)
    writer.z()
  }

  /**
   * 41 is the exact length of "GeneratedJsonAdapter(MonitoringIndicator)".
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(")
    append("MonitoringIndicator")
    append(')')
  }
}
