/*
 * Reads and writes AnswerOptionResponse as a JSON object with the keys value and value_max.
 * fromJson walks the object's keys and stores each known value. For each key it sees, it clears
 * one bit of a mask. It then chooses between the plain constructor and the defaults constructor
 * based on that mask. The reflective constructor is looked up once and kept in constructorRef.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class AnswerOptionResponseJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<AnswerOptionResponse>() {

	private val options: JsonReader.Options = JsonReader.Options.of("value", "value_max")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
		String::class.java,
		emptySet(),
		"value",
	)

	@Volatile private var constructorRef: Constructor<AnswerOptionResponse>? = null

	override fun fromJson(reader: JsonReader): AnswerOptionResponse {
		reader.beginObject()
		var value: String? = null
		var valueMax: String? = null
		// All bits start set. Bit 0 stands for value and bit 1 for valueMax, and each is cleared
		// when its key is read.
		var mask: Int = -1
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					value = nullableStringAdapter.fromJson(reader)
					mask = mask and 1.inv()
				}
				1 -> {
					valueMax = nullableStringAdapter.fromJson(reader)
					mask = mask and 2.inv()
				}
			}
		}
		reader.endObject()
		return when {
			// -4 is every bit set except bits 0 and 1, so both keys appeared. With only value
			// present the mask is -2, and the defaults constructor gives valueMax its default.
			mask == -4 -> AnswerOptionResponse(value, valueMax)
			else -> {
				// Not every property was read: the synthetic defaults constructor fills in the rest
				val constructor = constructorRef ?: AnswerOptionResponse::class.java.getDeclaredConstructor(
					String::class.java,
					String::class.java,
					Int::class.javaPrimitiveType,
					DefaultConstructorMarker::class.java
				).also { constructorRef = it }
				constructor.newInstance(value, valueMax, mask, null)
			}

		}
	}

	override fun toJson(writer: JsonWriter, value_: AnswerOptionResponse?): Unit = writer.run {
		requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
		beginObject()
		name("value")
		nullableStringAdapter.toJson(writer, value_.value)

		name("value_max")
		nullableStringAdapter.toJson(writer, value_.valueMax)

		endObject()
	}

	override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(").append("AnswerOptionResponse").append(')') }
}
