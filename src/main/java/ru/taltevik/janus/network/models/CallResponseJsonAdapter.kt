/*
 * Converts the call response JSON object to and from CallResponse with Moshi's streaming reader
 * and writer. fromJson walks the keys once and matches each against the options table by index. It
 * keeps each value in a nullable local and builds CallResponse only after endObject, so an absent
 * property fails only at that point. toJson writes all seven keys in a fixed order. The delegate
 * adapters are looked up once from the given Moshi and reused on every call.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.taltevik.core.data.network.CallInfoPayload

class CallResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CallResponse>() {
    /**
     * Shared by all four string properties (callId, pin, apiEndpoint, socketEndpoint) in both
     * directions; the "callId" argument is only the label passed to Moshi.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "callId")
    /**
     * Each name's position here is the case number selectName returns in fromJson, so reordering
     * or inserting names means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "roomId",
        "pin",
        "apiEndpoint",
        "socketEndpoint",
        "payload",
        "iceServers"
    )

    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "roomId")

    private val payloadAdapter: JsonAdapter<CallInfoPayload> =
        moshi.adapter(CallInfoPayload::class.java, emptySet(), "payload")

    /**
     * Types.newParameterizedType builds the List<IceServer> type, so Moshi supplies a list adapter
     * that reads each element with the IceServer adapter.
     */
    private val iceServersAdapter: JsonAdapter<List<IceServer>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                IceServer::class.java
            ), emptySet(), "iceServers"
        )

    /**
     * Every property is required and non-null. An explicit null for a known key throws through
     * Util.unexpectedNull at once. A key that never appears throws through Util.missingProperty
     * after the whole object is read. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): CallResponse {
        var callId: String? = null
        var roomId: Int? = null
        var pin: String? = null
        var apiEndpoint: String? = null
        var socketEndpoint: String? = null
        var payload: CallInfoPayload? = null
        var iceServers: List<IceServer>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A known key yields 0 to 6; for example, "pin" yields 2 and fills pin.
            when (reader.selectName(options)) {
                0 -> callId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "callId",
                        "callId",
                        reader
                    )

                1 -> roomId =
                    integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "roomId",
                        "roomId",
                        reader
                    )

                2 -> pin =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pin",
                        "pin",
                        reader
                    )

                3 -> apiEndpoint =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "apiEndpoint",
                        "apiEndpoint",
                        reader
                    )

                4 -> socketEndpoint =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "socketEndpoint",
                        "socketEndpoint",
                        reader
                    )

                5 -> payload =
                    payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "payload",
                        "payload",
                        reader
                    )

                6 -> iceServers =
                    iceServersAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "iceServers",
                        "iceServers",
                        reader
                    )

                -1 -> {
                    // On -1 selectName has not consumed the unknown name, so the name is skipped
                    // first and then its value, however deeply nested, leaving the reader at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CallResponse(
            callId = callId
                ?: throw Util.missingProperty("callId", "callId", reader),
            roomId = roomId
                ?: throw Util.missingProperty("roomId", "roomId", reader),
            pin = pin
                ?: throw Util.missingProperty("pin", "pin", reader),
            apiEndpoint = apiEndpoint
                ?: throw Util.missingProperty("apiEndpoint", "apiEndpoint", reader),
            socketEndpoint = socketEndpoint
                ?: throw Util.missingProperty("socketEndpoint", "socketEndpoint", reader),
            payload = payload
                ?: throw Util.missingProperty("payload", "payload", reader),
            iceServers = iceServers
                ?: throw Util.missingProperty(
                    "iceServers",
                    "iceServers",
                    reader
                )
        )
    }

    /**
     * Writes callId, roomId, pin, apiEndpoint, socketEndpoint, payload and iceServers in that
     * order; a null value throws, so callers that need null wrap the adapter in nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CallResponse?) {
        val callResponse = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, callResponse.callId)
        writer.name("roomId")
        integerAdapter.toJson(writer, callResponse.roomId)
        writer.name("pin")
        stringAdapter.toJson(writer, callResponse.pin)
        writer.name("apiEndpoint")
        stringAdapter.toJson(writer, callResponse.apiEndpoint)
        writer.name("socketEndpoint")
        stringAdapter.toJson(writer, callResponse.socketEndpoint)
        writer.name("payload")
        payloadAdapter.toJson(writer, callResponse.payload)
        writer.name("iceServers")
        iceServersAdapter.toJson(writer, callResponse.iceServers)
        writer.endObject()
    }

    override fun toString(): String {
        // 34 is the exact length of "GeneratedJsonAdapter(CallResponse)": 20 + 1 + 12 + 1.
        return buildString(34) {
            append("GeneratedJsonAdapter")
            append('(')
            append("CallResponse")
            append(')')
        }
    }
}
