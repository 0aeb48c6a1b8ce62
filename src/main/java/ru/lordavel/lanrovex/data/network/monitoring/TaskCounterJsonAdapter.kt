/*
 * Turns a JSON object into a TaskCounter and back with Moshi. fromJson matches keys by their index
 * in the options table and clears one bit of a mask for each key it finds. When both keys are
 * present it calls the constructor directly. Otherwise it calls Kotlin's synthetic
 * default-argument constructor through reflection, so that absent keys take their declared
 * defaults. That constructor is looked up once and then cached.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaskCounterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskCounter>() {

    private val options: JsonReader.Options = JsonReader.Options.of("totalTasksQuantity",
            "passedTasksQuantity")

    /**
     * Both counts are nullable Int, so this one adapter decodes and encodes both of them.
     */
    private val totalTasksQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "totalTasksQuantity")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others. If two threads race,
     * each does the same lookup and either result works.
     */
    @Volatile
    private var constructorCache: Constructor<TaskCounter>? = null

    override fun toString(): String {
        // The capacity is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 11 for the class name and 1 for ")" make 33.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("TaskCounter").append(')') } }

    override fun fromJson(reader: JsonReader): TaskCounter {
        var totalTasksQuantity: Int? = null
        var passedTasksQuantity: Int? = null
        // Bit 0 stands for totalTasksQuantity and bit 1 for passedTasksQuantity. If both keys
        // appear, the mask is -1 & -2 & -3 = -4. If only totalTasksQuantity appears, the mask is
        // -2, so bit 1 stays set and passedTasksQuantity falls back to its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    totalTasksQuantity = this.totalTasksQuantityAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    passedTasksQuantity = this.totalTasksQuantityAdapter.fromJson(reader)
                    mask = mask and -3
                }
                -1 -> {
                    // Keys that are not in the options table, selectName -1, are dropped together
                    // with their values instead of causing an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each bit still set in the mask marks a property that takes its default value
        if (mask == -4) {
            return TaskCounter(
                totalTasksQuantity = totalTasksQuantity,
                passedTasksQuantity = passedTasksQuantity
            )
        } else {
            // The lookup signature matches the synthetic constructor: the two Integer properties,
            // the int mask, then the marker type. newInstance passes null for that marker.
            val localConstructor: Constructor<TaskCounter> = this.constructorCache
            ?: TaskCounter::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
            java.lang.Integer::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            this.constructorCache = it
        }
            return localConstructor.newInstance(totalTasksQuantity, passedTasksQuantity, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TaskCounter?) {
        // A null TaskCounter cannot be written as an object, so it fails at once. Callers that
        // need null output wrap this adapter in nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalTasksQuantity")
        this.totalTasksQuantityAdapter.toJson(writer, value.totalTasksQuantity)
        writer.name("passedTasksQuantity")
        this.totalTasksQuantityAdapter.toJson(writer, value.passedTasksQuantity)
        writer.endObject()
    }
}
