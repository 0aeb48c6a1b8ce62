/*
 * Reads and writes CallInfoPayload JSON with Moshi's streaming API, one key at a time. fromJson
 * keeps a nullable local for each property and fills it when its key is matched. After endObject
 * it builds the payload, throwing for any required property that never arrived. callType is the
 * only property allowed to be null or missing. toJson writes all five keys in declaration order
 * using the same field adapters, and member objects go through the list adapter Moshi builds for
 * CallMember.
 */
package ru.taltevik.core.data.network

import app.data.CallType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CallInfoPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<CallInfoPayload>() {
    /**
     * Positions in this table are the indices handled in fromJson, so adding a key means appending
     * it here and adding a matching branch.
     */
    private val options = JsonReader.Options.of("method", "callerId", "callType", "consultationId", "members")
    private val methodAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "method")
    /**
     * Serves both callerId and consultationId.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "callerId")
    private val callTypeAdapter: JsonAdapter<CallType?> =
        moshi.adapter(CallType::class.java, kotlin.collections.emptySet(), "callType")
    /**
     * Built for the parameterized type List<CallMember>, so each element is delegated to the
     * CallMember adapter Moshi resolves.
     */
    private val listAdapter: JsonAdapter<List<CallMember>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CallMember::class.java),
            kotlin.collections.emptySet(),
            "members"
        )

    override fun fromJson(reader: JsonReader): CallInfoPayload {
        reader.beginObject()
        var method: String? = null
        var callerId: Long? = null
        var callType: CallType? = null
        var consultationId: Long? = null
        var members: List<CallMember>? = null
        while (reader.hasNext()) {
            // -1 means a key outside the table; its name and value are skipped, so extra fields do
            // not break parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> method = methodAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("method", "method", reader)

                1 -> callerId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("callerId", "callerId", reader)

                2 -> callType = callTypeAdapter.fromJson(reader)
                3 -> consultationId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("consultationId", "consultationId", reader)

                // An empty array is accepted and gives an empty list; only null or absence fails.
                4 -> members = listAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("members", "members", reader)
            }
        }
        reader.endObject()
        // For example, a body with method, callerId and members but no consultationId throws
        // missingProperty for consultationId.
        return CallInfoPayload(
            method = method ?: throw Util.missingProperty("method", "method", reader),
            callerId = callerId ?: throw Util.missingProperty("callerId", "callerId", reader),
            callType = callType,
            consultationId = consultationId ?: throw Util.missingProperty("consultationId", "consultationId", reader),
            members = members ?: throw Util.missingProperty("members", "members", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CallInfoPayload?) {
        // A null payload is rejected rather than written as JSON null.
        if (value == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        methodAdapter.toJson(writer, value.method)
        writer.name("callerId")
        longAdapter.toJson(writer, value.callerId)
        writer.name("callType")
        callTypeAdapter.toJson(writer, value.callType)
        writer.name("consultationId")
        longAdapter.toJson(writer, value.consultationId)
        writer.name("members")
        listAdapter.toJson(writer, value.members)
        writer.endObject()
    }

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(CallInfoPayload)"
}
