/*
 * Extends StandardMessageCodec with three custom types. Each is written as a one-byte tag followed
 * by a list of its fields, and read back by matching the tag and rebuilding the object from that
 * list. The turbineType, gender and ethnicity fields travel as zero-based ordinals but are held in
 * the objects plus one.
 */
package jalvenor

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

// Type tags 128..130 mark the custom types; anything else goes to the base codec.
internal object JalvenorMessageCodec2: StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when {
      type == 128.toByte() -> {
        val value = readValue(buffer)
        @Suppress("UNCHECKED_CAST") val args = value as? List<Any?>
        // A payload that is not a list decodes to null instead of throwing, and this return leaves
        // readValueOfType directly.
        return if (args == null) null else DeviceInfoModel.Decoder.decode(args)
      }
      type == 129.toByte() -> {
        val value = readValue(buffer)
        @Suppress("UNCHECKED_CAST") val args = value as? List<Any?>
        if (args == null) {
          null
        } else {
          // Ordinal 0 on the wire becomes turbineType 1. An ordinal outside TurbineType's range
          // makes firstOrNull return null, so !! throws.
          val turbineType = (args[0] as Int).let { raw -> TurbineType.values().firstOrNull { it.ordinal == raw } }!!.ordinal + 1
          // Small integers may arrive as Int and larger ones as Long, so both are widened to Long.
          val testTimeInSeconds = args[1].let { if (it is Int) it.toLong() else it as Long }
          val temperature = args[2].let { if (it is Int) it.toLong() else it as Long }
          FlowTestArgs(turbineType, testTimeInSeconds, temperature)
        }
      }
      type == 130.toByte() -> {
        val value = readValue(buffer)
        @Suppress("UNCHECKED_CAST") val args = value as? List<Any?>
        if (args == null) {
          null
        } else {
          val dob = args[0].let { if (it is Int) it.toLong() else it as Long }
          val testDate = args[1].let { if (it is Int) it.toLong() else it as Long }
          val height = args[2] as Double
          val weight = args[3] as Double
          // Same shift as turbineType: wire ordinal 2 becomes gender 3, and an unknown ordinal
          // throws.
          val gender = (args[4] as Int).let { raw -> Gender.values().firstOrNull { it.ordinal == raw } }!!.ordinal + 1
          val ethnicity = (args[5] as Int).let { raw -> Ethnicity.values().firstOrNull { it.ordinal == raw } }!!.ordinal + 1
          JalvenorPatient(dob, testDate, height, weight, gender, ethnicity)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is DeviceInfoModel -> {
        stream.write(128)
        writeValue(stream, value.toList())
      }
      is FlowTestArgs -> {
        stream.write(129)
        // Subtracting one undoes the read-side shift, so turbineType 1 goes out as 0.
        writeValue(stream, listOf(value.turbineType - 1, value.testTimeInSeconds, value.temperature))
      }
      is JalvenorPatient -> {
        stream.write(130)
        writeValue(stream, listOf(value.birthDate, value.testDate, value.heightCm, value.weightKg, value.gender - 1, value.ethnicity - 1))
      }
      else -> super.writeValue(stream, value)
    }
  }
}
