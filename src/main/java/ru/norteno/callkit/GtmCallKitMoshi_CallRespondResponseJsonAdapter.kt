/*
 * Maps CallRespondResponse to a JSON object with five scalar fields and an iceServers array, in
 * both directions. fromJson reads keys in any order into nullable locals, ignores unknown keys,
 * and builds the object only when all six keys were present and non-null. toJson writes them in
 * the same fixed order as the options table. The string fields share one adapter, and the array
 * goes through a list adapter that hands each element to whatever IceServer adapter Moshi
 * resolves.
 */
package ru.norteno.callkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.norteno.callkit.GtmCallKitMoshi.CallRespondResponse
import ru.norteno.callkit.GtmCallKitMoshi.IceServer

class GtmCallKitMoshi_CallRespondResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CallRespondResponse?>() {
    /**
     * selectName returns the index in this list, and each index is wired to one branch in
     * fromJson. Inserting a name here shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "callId",
            "roomId",
            "pin",
            "apiEndpoint",
            "socketEndpoint",
            "iceServers",
        )

    /**
     * This one String adapter serves callId, pin, apiEndpoint and socketEndpoint. The "callId"
     * argument only labels the error if Moshi cannot find an adapter.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "callId",
    )

    private val intAdapter = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "roomId",
    )

    /**
     * Builds the generic type List<IceServer> so Moshi picks its collection adapter. An empty JSON
     * array gives an empty list, which passes the null checks.
     */
    private val iceServerListType =
        Types.newParameterizedType(
            MutableList::class.java,
            IceServer::class.java,
        )

    private val listOfIceServerAdapter = moshi.adapter<List<IceServer>?>(
        iceServerListType,
        emptySet(),
        "iceServers",
    )

    override fun fromJson(reader: JsonReader): CallRespondResponse {
        reader.beginObject()
        var callId: String? = null
        var roomId: Int? = null
        var pin: String? = null
        var apiEndpoint: String? = null
        var socketEndpoint: String? = null
        var iceServers: List<IceServer>? = null
        while (reader.hasNext()) {
            // unexpectedNull fires for an explicit JSON null inside the loop. This is distinct
            // from the missingProperty checks after the loop, which fire when a key never
            // appeared.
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

                5 -> iceServers = listOfIceServerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("iceServers", "iceServers", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so when both callId and pin are absent the error
        // names callId.
        return CallRespondResponse(
            callId = callId ?: throw Util.missingProperty("callId", "callId", reader),
            roomId = roomId ?: throw Util.missingProperty("roomId", "roomId", reader),
            pin = pin ?: throw Util.missingProperty("pin", "pin", reader),
            apiEndpoint =
                apiEndpoint
                    ?: throw Util.missingProperty("apiEndpoint", "apiEndpoint", reader),
            socketEndpoint =
                socketEndpoint
                    ?: throw Util.missingProperty("socketEndpoint", "socketEndpoint", reader),
            iceServers = iceServers ?: throw Util.missingProperty("iceServers", "iceServers", reader),
        )
    }

    /**
     * The adapter is typed as nullable but refuses to write null. Every field is written, so the
     * output always has all six keys in options order.
     */
    override fun toJson(writer: JsonWriter, value_: CallRespondResponse?) {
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
        writer.name("iceServers")
        listOfIceServerAdapter.toJson(writer, value_.iceServers)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GtmCallKitMoshi.CallRespondResponse)"

}
