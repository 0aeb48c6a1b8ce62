/*
 * Maps PrescriptionAnalysisResponse.Doctor, made of seven string properties, to and from JSON. All
 * seven share the one String adapter obtained in the constructor. fromJson clears one mask bit per
 * key seen and builds the object directly only when all seven keys appeared. Otherwise it uses the
 * cached default-argument constructor, so missing properties take their declared defaults. toJson
 * writes the keys in the same order as options.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The generated JSON adapter for [PrescriptionAnalysisResponse.Doctor].
 */
public class PrescriptionAnalysisResponse_DoctorJsonAdapter : JsonAdapter<PrescriptionAnalysisResponse.Doctor> {
  /**
   * This order fixes the selectName indices 0 to 6 used by fromJson's branches and mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "lastName", "firstName",
      "middleName", "avatarUrl", "specialization", "slug")

  private val stringAdapter: JsonAdapter<String?>

  @Volatile
  private var constructorRef: Constructor<PrescriptionAnalysisResponse.Doctor>? = null

  public constructor(moshi: Moshi) {
    // The "id" label only names the property in error messages; the adapter serves every field.
    val tempAdapter0 = moshi.adapter<String?>(String::class.java, Util.NO_ANNOTATIONS, "id")
    this.stringAdapter = tempAdapter0
  }

  public override fun fromJson(reader: JsonReader): PrescriptionAnalysisResponse.Doctor {
    // For example, an object with only lastName and firstName clears bits 1 and 2, giving -1-2-4 =
    // -7. That is not -128, so the other five fields come from their defaults.
    var mask0 = -1
    var id: String? = null
    var lastName: String? = null
    var firstName: String? = null
    var middleName: String? = null
    var avatarUrl: String? = null
    var specialization: String? = null
    var slug: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          lastName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          firstName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          middleName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          avatarUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          specialization = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          slug = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -128 is -1 with bits 0 through 6 cleared, one bit per key.
    if (mask0 == -128) {
      return PrescriptionAnalysisResponse.Doctor(
        id = id,
        lastName = lastName,
        firstName = firstName,
        middleName = middleName,
        avatarUrl = avatarUrl,
        specialization = specialization,
        slug = slug
      )
    }
    var constructorRef = this.constructorRef
    if (constructorRef == null) {
      // Seven String parameters come first, then the int mask and the marker type. This must track
      // Doctor's parameter list exactly.
      constructorRef =
          PrescriptionAnalysisResponse.Doctor::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        )
      this.constructorRef = constructorRef
    }
    // The mask selects which parameters receive defaults, and the trailing null fills the marker
    // parameter.
    return constructorRef.newInstance(
          id,
          lastName,
          firstName,
          middleName,
          avatarUrl,
          specialization,
          slug,
          mask0,
          null
        )
  }

  public override fun toJson(writer: JsonWriter, value: PrescriptionAnalysisResponse.Doctor?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written even for null values unless the writer drops nulls.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("middleName")
    stringAdapter.toJson(writer, value.middleName)
    writer.name("avatarUrl")
    stringAdapter.toJson(writer, value.avatarUrl)
    writer.name("specialization")
    stringAdapter.toJson(writer, value.specialization)
    writer.name("slug")
    stringAdapter.toJson(writer, value.slug)
    writer.endObject()
  }

  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("PrescriptionAnalysisResponse.Doctor").append(')')
    }
}
