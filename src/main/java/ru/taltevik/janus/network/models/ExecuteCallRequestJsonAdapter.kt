/*
 * Maps ExecuteCallRequest to and from a JSON object with the keys "ConsultationId" (a Long) and
 * "CallType" (an Int). fromJson reads both into nullable locals and skips unknown keys. It builds
 * the request only after endObject, so a missing key fails there. toJson writes both keys in that
 * order.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExecuteCallRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ExecuteCallRequest>() {

    /**
     * Option index 0 is ConsultationId and 1 is CallType, matching the when cases below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ConsultationId", "CallType")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "ConsultationId")
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "CallType")

    override fun fromJson(reader: JsonReader): ExecuteCallRequest {
        var consultationId: Long? = null
        var callType: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key throws via Util.unexpectedNull rather than
                // leaving the local null.
                0 -> consultationId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ConsultationId", "ConsultationId", reader)

                1 -> callType = integerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("CallType", "CallType", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ExecuteCallRequest(
            ConsultationId = consultationId
                ?: throw Util.missingProperty("ConsultationId", "ConsultationId", reader),
            CallType = callType
                ?: throw Util.missingProperty("CallType", "CallType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ExecuteCallRequest?) {
        // A null request throws; wrap the adapter in nullSafe() to write null.
        val request = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("ConsultationId")
        longAdapter.toJson(writer, request.ConsultationId)
        writer.name("CallType")
        integerAdapter.toJson(writer, request.CallType)
        writer.endObject()
    }

    /**
     * Yields GeneratedJsonAdapter(ExecuteCallRequest), 40 characters, which matches the builder
     * capacity.
     */
    override fun toString() = ("ExecuteCallRequest").let { modelName ->
        StringBuilder(40)
            .also { sb ->
                sb.append("GeneratedJsonAdapter").append('(').append(modelName).append(')')
            }
            .toString()
    }
}
