/*
 * Converts MonitoringResponse to and from JSON objects with Moshi. The constructor resolves one
 * delegate adapter per property type up front. fromJson walks the object key by key, dispatching
 * on each key's index in the options table, and records which keys were seen in a bit mask. It
 * then builds the result through either the plain constructor or a cached defaults constructor.
 * toJson writes the four properties back under the same JSON names.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class MonitoringResponseJsonAdapter(moshi: Moshi):
    JsonAdapter<MonitoringResponse>() {

    /**
     * Order matters: selectName returns a position in this list, which the when branches in
     * fromJson rely on, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "kind",
        "monitoring_questionnaires_names")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "kind")

    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "questionnaireNames")

    @Volatile
    private var constructorRef: Constructor<MonitoringResponse>? = null

    override fun fromJson(reader: JsonReader): MonitoringResponse {
        var id: Long? = null
        var title: String? = null
        var kind: Int? = null
        var questionnaireNames: List<String>? = null
        // Each property read clears its bit; any bit left set means a default value is used
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    kind = intAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    questionnaireNames = stringListAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the four low bits of -1 gives -16, so this branch runs only when all four keys
        // appeared. Example: an object with just id and title ends at -4, leaving bits 2 and 3 set
        // for kind and questionnaireNames.
        if (mask0 == -16) {
            @Suppress("UNCHECKED_CAST")
            return MonitoringResponse(id, title, kind, questionnaireNames)
        } else {
            // The parameter list must match the constructor Kotlin generates for default
            // arguments: the four property types, then an int mask and the marker type.
            val localConstructor = this.constructorRef ?:
            MonitoringResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(id, title, kind, questionnaireNames, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MonitoringResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("kind")
        intAdapter.toJson(writer, value.kind)
        writer.name("monitoring_questionnaires_names")
        stringListAdapter.toJson(writer, value.questionnaireNames)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact length: 21 characters of prefix, 18 of the class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("MonitoringResponse").append(')')
    }
}
