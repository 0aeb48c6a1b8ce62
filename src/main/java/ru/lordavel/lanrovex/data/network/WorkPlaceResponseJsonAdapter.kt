package ru.lordavel.lanrovex.data.network

import eg.d0_2
import eg.h0_2
import eg.t_2
import eg.w_2

import json.nullsafe.b_2

import java.lang.reflect.Constructor
import java.util.Date

import ru.lordavel.lanrovex.data.network.clinic.StateClinicResponse

internal class WorkPlaceResponseJsonAdapter(moshi: h0_2) : t_2<WorkPlaceResponse>() {
  private val options: w_2.a_2 = w_2.a_2.a("qualificationCategoryName",
      "qualificationCategory", "workBeginDate", "workEndDate", "experience", "postName",
      "clinic", "specializationName")

  private val stringAdapter: t_2<String?> = moshi.c(String::class.java, emptySet(),
      "qualificationCategoryName")

  private val dateAdapter: t_2<Date?> = moshi.c(Date::class.java, emptySet(),
      "workBeginDate")

  private val integerAdapter: t_2<Int?> = moshi.c(Int::class.javaObjectType, emptySet(),
      "experience")

  private val clinicAdapter: t_2<StateClinicResponse?> = moshi.c(StateClinicResponse::class.java,
      emptySet(), "clinic")

  /**
   * This is looked up once and reused. Two threads racing here each resolve the same constructor,
   * so the only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<WorkPlaceResponse>? = null

  override fun toString(): String = buildString(39) {
			append("GeneratedJsonAdapter(").append("WorkPlaceResponse").append(')') }

  override fun a(reader: w_2): WorkPlaceResponse {
    var qualificationCategoryName: String? = null
    var qualificationCategory: String? = null
    var workBeginDate: Date? = null
    var workEndDate: Date? = null
    var experience: Int? = null
    var postName: String? = null
    var clinic: StateClinicResponse? = null
    var specializationName: String? = null
    reader.c()
    // Every bit starts set, and each key that appears clears its bit (0x1 for the first option
    // through 0x80 for the eighth), so set bits mark absent keys. An explicit JSON null still
    // clears the bit.
    var mask = 0xffffffff.toInt()
    while (reader.B()) {
      when (reader.b0(options)) {
        -1 -> {
          reader.d0()
          reader.e0()
        }
        0 -> {
          qualificationCategoryName = stringAdapter.a(reader)
          mask = mask and (0x1.inv())
				}
        1 -> {
          qualificationCategory = stringAdapter.a(reader)
          mask = mask and (0x2.inv())
				}
        2 -> {
          workBeginDate = dateAdapter.a(reader)
          mask = mask and (0x4.inv())
				}
        3 -> {
          workEndDate = dateAdapter.a(reader)
          mask = mask and (0x8.inv())
				}
        4 -> {
          experience = integerAdapter.a(reader)
          mask = mask and (0x10.inv())
				}
        5 -> {
          postName = stringAdapter.a(reader)
          mask = mask and (0x20.inv())
				}
        6 -> {
          clinic = clinicAdapter.a(reader)
          mask = mask and (0x40.inv())
				}
        7 -> {
          specializationName = stringAdapter.a(reader)
          mask = mask and (0x80.inv())
				}
				else -> {} }
    }
    reader.j()
    // Only the low eight bits are used, so 0xffffff00 means all eight keys were present.
    if (mask == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WorkPlaceResponse(
          qualificationCategoryName = qualificationCategoryName,
          qualificationCategory = qualificationCategory,
          workBeginDate = workBeginDate,
          workEndDate = workEndDate,
          experience = experience,
          postName = postName,
          clinic = clinic,
          specializationName = specializationName
      )
    } else {
      // Kotlin's synthetic defaults constructor takes the eight values, then the mask, then one
      // extra trailing argument passed as null. A set bit makes it use the declared default. For
      // example, if only "postName" is present the mask is 0xffffffdf, and the other seven fall
      // back to null.
      @Suppress("UNCHECKED_CAST") 
      val localConstructor: Constructor<WorkPlaceResponse> = constructorRef ?:
          WorkPlaceResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Date::class.java, Date::class.java, Int::class.javaObjectType,
          String::class.java, StateClinicResponse::class.java, String::class.java, Int::class.javaPrimitiveType,
          b_2.c)
					.also { constructorRef = it }
      return localConstructor.newInstance(qualificationCategoryName, qualificationCategory,
          workBeginDate, workEndDate, experience, postName, clinic,
          specializationName, mask, null)
    }
  }

  /**
   * All eight keys are written in a fixed order, and null values are passed to their adapters as
   * they are.
   */
  override fun g(writer: d0_2, value: WorkPlaceResponse?) {
		value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.c()
    writer.E("qualificationCategoryName")
    stringAdapter.g(writer, value.qualificationCategoryName)
    writer.E("qualificationCategory")
    stringAdapter.g(writer, value.qualificationCategory)
    writer.E("workBeginDate")
    dateAdapter.g(writer, value.workBeginDate)
    writer.E("workEndDate")
    dateAdapter.g(writer, value.workEndDate)
    writer.E("experience")
    integerAdapter.g(writer, value.experience)
    writer.E("postName")
    stringAdapter.g(writer, value.postName)
    writer.E("clinic")
    clinicAdapter.g(writer, value.clinic)
    writer.E("specializationName")
    stringAdapter.g(writer, value.specializationName)
    writer.z()
  }
}
