/*
 * Adapts ConsultationsResponse, which holds a single "events" array, to and from JSON with Moshi.
 * The list goes through a Moshi adapter for List<ConsultationEvent>, which handles each element as
 * a ConsultationEvent. fromJson uses the same one-bit-per-key mask as the other adapters in this
 * package. That mask picks either the direct constructor or a cached default-filling one.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConsultationsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsultationsResponse>() {
    @Volatile
    private var constructorRef: Constructor<ConsultationsResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("events")

    /**
     * Types.newParameterizedType builds the List<ConsultationEvent> type at runtime, because a
     * Kotlin class literal cannot carry an element type.
     */
    private val eventListAdapter: JsonAdapter<List<ConsultationEvent>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ConsultationEvent::class.java,
            ),
            emptySet(),
            "events",
        )

    override fun fromJson(reader: JsonReader): ConsultationsResponse {
        var events: List<ConsultationEvent>? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    events = eventListAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 0 is used, so -2 means "events" was read, even if its value was JSON null.
        if (mask0 == -2) {
            return ConsultationsResponse(events)
        }
        // Missing fields fall back to the constructor defaults
        val localConstructor: Constructor<ConsultationsResponse> =
            this.constructorRef
                ?: ConsultationsResponse::class.java
                    .getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
        // Reached only when "events" was absent. Bit 0 stays set, so the constructor applies the
        // declared null default.
        return localConstructor.newInstance(events, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: ConsultationsResponse?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        eventListAdapter.toJson(writer, value.events)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConsultationsResponse)"
}
