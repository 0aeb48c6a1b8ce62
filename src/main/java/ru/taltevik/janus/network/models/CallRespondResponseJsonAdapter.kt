/*
 * Maps CallRespondResponse to and from a JSON object with six required keys. fromJson walks the
 * keys in any order, routes each through one of three sub-adapters and stores them in nullable
 * locals. It throws as soon as a value is JSON null. After the object closes, it throws for the
 * first key still missing, then builds the instance. toJson writes all six keys in declaration
 * order.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CallRespondResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CallRespondResponse>() {
    /**
     * Positions here are the when branches in fromJson, from 0 for callId through 5 for
     * iceServers; reordering this list without the branches would mix fields up.
     */
    val options: JsonReader.Options = JsonReader.Options.of("callId", "roomId", "pin", "apiEndpoint",
        "socketEndpoint", "iceServers")

    /**
     * One adapter serves all four string fields; the callId argument only labels it.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "callId")

    /**
     * Int::class.java is the primitive int type, so roomId is read with Moshi's int adapter.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "roomId")

    /**
     * Built from List<IceServer> as a parameterized type, so each element goes through the
     * IceServer adapter.
     */
    val listOfIceServerAdapter: JsonAdapter<List<IceServer>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IceServer::class.java),
            emptySet(), "iceServers")

    override fun fromJson(reader: JsonReader): CallRespondResponse {
        reader.beginObject()
        var callId: String? = null
        var roomId: Int? = null
        var pin: String? = null
        var apiEndpoint: String? = null
        var socketEndpoint: String? = null
        var listOfIceServer: List<IceServer>? = null
        // Every non-null value read is kept, and a repeated key replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = stringAdapter.fromJson(reader)
                    if (callId == null) {
                        throw Util.unexpectedNull("callId", "callId", reader)
                    }
                }
                1 -> {
                    roomId = intAdapter.fromJson(reader)
                    if (roomId == null) {
                        throw Util.unexpectedNull("roomId", "roomId", reader)
                    }
                }
                2 -> {
                    pin = stringAdapter.fromJson(reader)
                    if (pin == null) {
                        throw Util.unexpectedNull("pin", "pin", reader)
                    }
                }
                3 -> {
                    apiEndpoint = stringAdapter.fromJson(reader)
                    if (apiEndpoint == null) {
                        throw Util.unexpectedNull("apiEndpoint", "apiEndpoint", reader)
                    }
                }
                4 -> {
                    socketEndpoint = stringAdapter.fromJson(reader)
                    if (socketEndpoint == null) {
                        throw Util.unexpectedNull("socketEndpoint", "socketEndpoint", reader)
                    }
                }
                5 -> {
                    listOfIceServer = listOfIceServerAdapter.fromJson(reader)
                    // An empty array passes; only an explicit null is rejected.
                    if (listOfIceServer == null) {
                        throw Util.unexpectedNull("iceServers", "iceServers", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run in field order, so an object carrying only callId reports roomId as the
        // missing property.
        if (callId == null) {
            throw Util.missingProperty("callId", "callId", reader)
        }
        if (roomId == null) {
            throw Util.missingProperty("roomId", "roomId", reader)
        }
        if (pin == null) {
            throw Util.missingProperty("pin", "pin", reader)
        }
        if (apiEndpoint == null) {
            throw Util.missingProperty("apiEndpoint", "apiEndpoint", reader)
        }
        if (socketEndpoint == null) {
            throw Util.missingProperty("socketEndpoint", "socketEndpoint", reader)
        }
        if (listOfIceServer == null) {
            throw Util.missingProperty("iceServers", "iceServers", reader)
        }
        // Smart casts from the checks above let the nullable locals pass as non-null arguments.
        return CallRespondResponse(
            callId,
            roomId,
            pin,
            apiEndpoint,
            socketEndpoint,
            listOfIceServer
        )
    }

    /**
     * Every field is non-null, so each key always receives a real value from its sub-adapter.
     */
    override fun toJson(writer: JsonWriter, value: CallRespondResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("roomId")
        intAdapter.toJson(writer, value.roomId)
        writer.name("pin")
        stringAdapter.toJson(writer, value.pin)
        writer.name("apiEndpoint")
        stringAdapter.toJson(writer, value.apiEndpoint)
        writer.name("socketEndpoint")
        stringAdapter.toJson(writer, value.socketEndpoint)
        writer.name("iceServers")
        listOfIceServerAdapter.toJson(writer, value.iceServers)
        writer.endObject()
    }

    /**
     * 41 = 21 for GeneratedJsonAdapter( + 19 for CallRespondResponse + 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CallRespondResponse").append(')')
    }
}
