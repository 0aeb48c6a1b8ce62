/*
 * Converts CallInfo to and from JSON by hand with Moshi's streaming reader and writer. Reading
 * walks the object's keys once, matches each against a fixed name table and keeps each value in a
 * local variable. The CallInfo is built only after the closing brace, so required fields are
 * checked at the end. Writing emits the four keys in a fixed order and hands the payload to the
 * adapter Moshi supplies for CallInfoPayload.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CallInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CallInfo>() {
    /**
     * The position of each name here is the number matched in fromJson's when branches, so the two
     * must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eventName", "callId", "reason", "payload")
    /**
     * Reused for both eventName and callId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "eventName")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "reason")
    private val nullableCallInfoPayloadAdapter: JsonAdapter<CallInfoPayload?> =
        moshi.adapter(CallInfoPayload::class.java, kotlin.collections.emptySet(), "payload")

    override fun fromJson(reader: JsonReader): CallInfo {
        var eventName: String? = null
        var callId: String? = null
        var reason: String? = null
        var payload: CallInfoPayload? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values; a repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> eventName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventName", "eventName", reader)
                1 -> callId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("callId", "callId", reader)
                2 -> reason = nullableStringAdapter.fromJson(reader)
                3 -> payload = nullableCallInfoPayloadAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A required key that never appeared throws here. For example, an object with only
        // eventName fails on callId, while reason and payload simply stay null when absent.
        return CallInfo(
            eventName = eventName ?: throw Util.missingProperty("eventName", "eventName", reader),
            callId = callId ?: throw Util.missingProperty("callId", "callId", reader),
            reason = reason,
            payload = payload
        )
    }

    override fun toJson(writer: JsonWriter, value: CallInfo?) {
        // A null CallInfo is rejected rather than written as JSON null.
        if (value == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null reason or payload still has its key written; whether the key survives depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("eventName")
        stringAdapter.toJson(writer, value.eventName)
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value.reason)
        writer.name("payload")
        nullableCallInfoPayloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(CallInfo)"
}
