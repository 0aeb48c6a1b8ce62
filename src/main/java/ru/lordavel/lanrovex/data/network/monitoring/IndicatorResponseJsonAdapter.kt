/*
 * Converts IndicatorResponse to and from a JSON object whose keys are listed in options. fromJson
 * reads keys in any order and hands each value to a per-type adapter obtained from Moshi at
 * construction. It tracks in a bit mask which of the eight keys were seen. When all eight appeared
 * it calls the primary constructor directly. Otherwise it calls the constructor that takes the
 * mask, which is found once by reflection and cached in constructorRef. toJson writes all eight
 * keys in declaration order.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import indicator.IndicatorCanonicalName
import indicator.IndicatorType
import indicator.RequiredTypeCollection
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class IndicatorResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IndicatorResponse>() {

    /**
     * The index of each name here is both the value selectName returns and the bit position used
     * in the mask. This order must therefore match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "answer_options",
        "name",
        "type",
        "measure_unit",
        "canonical_name",
        "required_type_collection",
        "required",
    )

    /**
     * Long::class.javaObjectType asks for the boxed Long, so a JSON null is read as null instead
     * of failing as a primitive.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "id",
    )

    /**
     * Built from the parameterized type List<AnswerOptionResponse>, so Moshi looks up the element
     * adapter for AnswerOptionResponse.
     */
    private val nullableListOfNullableAnswerOptionResponseAdapter:
        JsonAdapter<List<AnswerOptionResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AnswerOptionResponse::class.java,
            ),
            emptySet(),
            "answerOptions",
        )

    /**
     * Shared by name and measure_unit, which are both nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    /**
     * This enum adapter, the two after it and the Boolean one all come from the Moshi instance.
     * That instance decides how enum constants map to JSON strings.
     */
    private val nullableTypeAdapter: JsonAdapter<IndicatorType?> = moshi.adapter(
        IndicatorType::class.java,
        emptySet(),
        "type",
    )

    private val nullableCanonicalNameAdapter: JsonAdapter<IndicatorCanonicalName?> = moshi.adapter(
        IndicatorCanonicalName::class.java,
        emptySet(),
        "canonicalName",
    )

    private val nullableRequiredTypeCollectionAdapter: JsonAdapter<RequiredTypeCollection?> = moshi.adapter(
        RequiredTypeCollection::class.java,
        emptySet(),
        "requiredTypeCollection",
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "required",
    )

    @Volatile private var constructorRef: Constructor<IndicatorResponse>? = null

    override fun fromJson(reader: JsonReader): IndicatorResponse {
        reader.beginObject()
        var id: Long? = null
        var answerOptions: List<AnswerOptionResponse>? = null
        var name: String? = null
        var type: IndicatorType? = null
        var measureUnit: String? = null
        var canonicalName: IndicatorCanonicalName? = null
        var requiredTypeCollection: RequiredTypeCollection? = null
        var required: Boolean? = null
        // -1 has every bit set. Each branch below clears the bit matching its options index, from
        // 1 for id up to 128 for required.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for a key not in options, so both its name and its
                    // value are skipped, whatever their nesting.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // An explicit JSON null still clears the bit. A key present with null
                    // therefore counts as read and is not replaced by a default.
                    answerOptions = nullableListOfNullableAnswerOptionResponseAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    type = nullableTypeAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    measureUnit = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    canonicalName = nullableCanonicalNameAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    requiredTypeCollection = nullableRequiredTypeCollectionAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    required = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
            }
        }
        reader.endObject()
        // -256 is every bit set except the low eight, and it is reached only when all eight keys
        // were read. For example, if required is missing the mask is -128, so the defaults
        // constructor runs.
        return if (mask == -256) {
            IndicatorResponse(
                id = id,
                answerOptions = answerOptions,
                name = name,
                type = type,
                measureUnit = measureUnit,
                canonicalName = canonicalName,
                requiredTypeCollection = requiredTypeCollection,
                required = required,
            )
        } else {
            // Not every property was read: the synthetic defaults constructor fills in the rest
            val constructor: Constructor<IndicatorResponse> = this.constructorRef
                ?: IndicatorResponse::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    List::class.java,
                    String::class.java,
                    IndicatorType::class.java,
                    String::class.java,
                    IndicatorCanonicalName::class.java,
                    RequiredTypeCollection::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java,
                )
                    .also {
                        this.constructorRef = it
                    }
            // The mask tells the defaults constructor which arguments to replace with their
            // declared defaults, which are all null in IndicatorResponse. The trailing null fills
            // the DefaultConstructorMarker slot.
            constructor.newInstance(
                id,
                answerOptions,
                name,
                type,
                measureUnit,
                canonicalName,
                requiredTypeCollection,
                required,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: IndicatorResponse?,
    ) {
        // A null IndicatorResponse is rejected, so callers that may pass null need the adapter
        // wrapped by nullSafe().
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        // Null properties are still passed to their adapters. Whether a null key is actually
        // written is left to the writer's serializeNulls setting.
        writer.name("answer_options")
        nullableListOfNullableAnswerOptionResponseAdapter.toJson(writer, value.answerOptions)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("type")
        nullableTypeAdapter.toJson(writer, value.type)
        writer.name("measure_unit")
        nullableStringAdapter.toJson(writer, value.measureUnit)
        writer.name("canonical_name")
        nullableCanonicalNameAdapter.toJson(writer, value.canonicalName)
        writer.name("required_type_collection")
        nullableRequiredTypeCollectionAdapter.toJson(writer, value.requiredTypeCollection)
        writer.name("required")
        nullableBooleanAdapter.toJson(writer, value.required)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type. 46 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(").append("IndicatorResponse").append(')') }
}
