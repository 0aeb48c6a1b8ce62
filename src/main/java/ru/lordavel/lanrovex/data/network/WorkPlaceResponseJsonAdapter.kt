/*
 * Converts WorkPlaceResponse to and from JSON with eight optional keys. Reading keeps each value
 * in a local and clears one bit of a mask for every key that appears. It then either calls the
 * plain constructor, when all keys were seen, or reflectively calls the Kotlin default-arguments
 * constructor, which applies the declared default for each unseen property. Writing emits all
 * eight keys in a fixed order.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

import ru.lordavel.lanrovex.data.network.clinic.StateClinicResponse

internal class WorkPlaceResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WorkPlaceResponse>() {
  /**
   * The order here fixes the selectName indices 0 to 7, and index i pairs with mask bit 1 shl i;
   * changing it means changing the when branches and bits together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qualificationCategoryName",
      "qualificationCategory", "workBeginDate", "workEndDate", "experience", "postName",
      "clinic", "specializationName")

  /**
   * One string adapter serves all four String properties, since they share the same type and
   * qualifiers.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "qualificationCategoryName")

  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "workBeginDate")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "experience")

  private val clinicAdapter: JsonAdapter<StateClinicResponse?> = moshi.adapter(StateClinicResponse::class.java,
      emptySet(), "clinic")

  @Volatile
  private var constructorRef: Constructor<WorkPlaceResponse>? = null

  override fun toString(): String = buildString(39) {
			append("GeneratedJsonAdapter(").append("WorkPlaceResponse").append(')') }

  override fun fromJson(reader: JsonReader): WorkPlaceResponse {
    var qualificationCategoryName: String? = null
    var qualificationCategory: String? = null
    var workBeginDate: Date? = null
    var workEndDate: Date? = null
    var experience: Int? = null
    var postName: String? = null
    var clinic: StateClinicResponse? = null
    var specializationName: String? = null
    reader.beginObject()
    // Starts with all 32 bits set. Example: JSON holding only "postName" and "clinic" clears bits
    // 5 and 6, leaving 0xFFFFFF9F.
    var mask = 0xffffffff.toInt()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // JSON null is accepted because every property is nullable, and it still clears the bit,
          // so an explicit null counts as present.
          qualificationCategoryName = stringAdapter.fromJson(reader)
          mask = mask and (0x1.inv())
				}
        1 -> {
          qualificationCategory = stringAdapter.fromJson(reader)
          mask = mask and (0x2.inv())
				}
        2 -> {
          workBeginDate = dateAdapter.fromJson(reader)
          mask = mask and (0x4.inv())
				}
        3 -> {
          workEndDate = dateAdapter.fromJson(reader)
          mask = mask and (0x8.inv())
				}
        4 -> {
          experience = integerAdapter.fromJson(reader)
          mask = mask and (0x10.inv())
				}
        5 -> {
          postName = stringAdapter.fromJson(reader)
          mask = mask and (0x20.inv())
				}
        6 -> {
          clinic = clinicAdapter.fromJson(reader)
          mask = mask and (0x40.inv())
				}
        7 -> {
          specializationName = stringAdapter.fromJson(reader)
          mask = mask and (0x80.inv())
				}
				else -> {} }
    }
    reader.endObject()
    // 0xFFFFFF00 means bits 0 to 7 were all cleared while the upper 24 stay set. A missing
    // "experience" leaves bit 4 set, giving 0xFFFFFF10 and taking the reflective branch.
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
      @Suppress("UNCHECKED_CAST") 
      val localConstructor: Constructor<WorkPlaceResponse> = constructorRef ?:
          WorkPlaceResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Date::class.java, Date::class.java, Int::class.javaObjectType,
          String::class.java, StateClinicResponse::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
					.also { constructorRef = it }
      // The mask tells the constructor which arguments to replace with defaults; the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(qualificationCategoryName, qualificationCategory,
          workBeginDate, workEndDate, experience, postName, clinic,
          specializationName, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: WorkPlaceResponse?) {
		value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Every key is written even when its value is null; whether a null pair actually appears in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("qualificationCategoryName")
    stringAdapter.toJson(writer, value.qualificationCategoryName)
    writer.name("qualificationCategory")
    stringAdapter.toJson(writer, value.qualificationCategory)
    writer.name("workBeginDate")
    dateAdapter.toJson(writer, value.workBeginDate)
    writer.name("workEndDate")
    dateAdapter.toJson(writer, value.workEndDate)
    writer.name("experience")
    integerAdapter.toJson(writer, value.experience)
    writer.name("postName")
    stringAdapter.toJson(writer, value.postName)
    writer.name("clinic")
    clinicAdapter.toJson(writer, value.clinic)
    writer.name("specializationName")
    stringAdapter.toJson(writer, value.specializationName)
    writer.endObject()
  }
}
