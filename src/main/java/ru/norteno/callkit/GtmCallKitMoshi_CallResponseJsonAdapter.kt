/*
 * Reads and writes CallResponse, which has the same five scalar fields and iceServers array as
 * CallRespondResponse plus a "payload" object. On read, all seven keys are required and non-null,
 * and unknown keys are skipped; toJson writes all seven in options order. The payload goes to
 * whatever adapter the Moshi instance has for CallInfoPayload, and the ice server list goes to a
 * collection adapter over IceServer. So this class only routes keys to delegates and checks that
 * they are present.
 */
package ru.norteno.callkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.taltevik.core.data.network.CallInfoPayload
import ru.norteno.callkit.GtmCallKitMoshi.CallResponse
import ru.norteno.callkit.GtmCallKitMoshi.IceServer

class GtmCallKitMoshi_CallResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CallResponse?>() {
    /**
     * The selectName index is the position here: 5 is payload and 6 is iceServers, matching the
     * branches below. Matching is exact, so a key such as "Payload" falls into the skip branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "callId",
            "roomId",
            "pin",
            "apiEndpoint",
            "socketEndpoint",
            "payload",
            "iceServers",
        )

    private val stringAdapter =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "callId",
        )

    private val intAdapter =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "roomId",
        )

    /**
     * A JSON null payload makes this delegate return null, which fromJson then rejects with
     * unexpectedNull.
     */
    private val payloadAdapter =
        moshi.adapter<CallInfoPayload?>(
            CallInfoPayload::class.java,
            emptySet(),
            "payload",
        )

    /**
     * MutableList and List both map to java.util.List, so this is the same parameterized type as
     * List<IceServer>.
     */
    private val iceServerListType =
        Types.newParameterizedType(
            MutableList::class.java,
            IceServer::class.java,
        )

    private val listOfIceServerAdapter =
        moshi.adapter<List<IceServer>?>(
            iceServerListType,
            emptySet(),
            "iceServers",
        )

    override fun fromJson(reader: JsonReader): CallResponse {
        reader.beginObject()
        var callId: String? = null
        var roomId: Int? = null
        var pin: String? = null
        var apiEndpoint: String? = null
        var socketEndpoint: String? = null
        var payload: CallInfoPayload? = null
        var iceServers: List<IceServer>? = null
        // The loop ends at the closing brace. Each known key overwrites its local, so when a key
        // is duplicated the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> callId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("callId", "callId", reader)

                1 -> roomId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("roomId", "roomId", reader)

                2 -> pin = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pin", "pin", reader)

                3 -> apiEndpoint = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("apiEndpoint", "apiEndpoint", reader)

                4 -> socketEndpoint = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("socketEndpoint", "socketEndpoint", reader)

                5 -> payload = payloadAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("payload", "payload", reader)

                6 -> iceServers = listOfIceServerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("iceServers", "iceServers", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the presence checks. A well-formed object that
        // lacks "payload" therefore fails with missingProperty rather than with a structural
        // error.
        reader.endObject()
        return CallResponse(
            callId = callId ?: throw Util.missingProperty("callId", "callId", reader),
            roomId = roomId ?: throw Util.missingProperty("roomId", "roomId", reader),
            pin = pin ?: throw Util.missingProperty("pin", "pin", reader),
            apiEndpoint =
                apiEndpoint
                    ?: throw Util.missingProperty("apiEndpoint", "apiEndpoint", reader),
            socketEndpoint =
                socketEndpoint
                    ?: throw Util.missingProperty("socketEndpoint", "socketEndpoint", reader),
            payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
            iceServers = iceServers ?: throw Util.missingProperty("iceServers", "iceServers", reader),
        )
    }

    /**
     * Keys are written in a fixed order whatever order they were read in. Reading
     * {"pin":..,"callId":..} and writing it back puts callId first.
     */
    override fun toJson(writer: JsonWriter, value_: CallResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value_.callId)
        writer.name("roomId")
        intAdapter.toJson(writer, value_.roomId)
        writer.name("pin")
        stringAdapter.toJson(writer, value_.pin)
        writer.name("apiEndpoint")
        stringAdapter.toJson(writer, value_.apiEndpoint)
        writer.name("socketEndpoint")
        stringAdapter.toJson(writer, value_.socketEndpoint)
        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)
        writer.name("iceServers")
        listOfIceServerAdapter.toJson(writer, value_.iceServers)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GtmCallKitMoshi.CallResponse)"

}
