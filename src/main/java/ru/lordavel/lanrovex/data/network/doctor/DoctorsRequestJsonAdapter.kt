/*
 * Converts DoctorsRequest to and from a JSON object with the keys specialization_id and user_info.
 * The id goes through Moshi's String adapter and the user info through the RegionSnilsRequest
 * adapter. specializationId may be missing or null, in which case it stays null. userInfo is
 * required, so reading fails when it is absent or null.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.lordavel.lanrovex.data.network.RegionSnilsRequest

/**
 * Generated JSON adapter for DoctorsRequest
 */
class DoctorsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DoctorsRequest>() {
    val options: JsonReader.Options = JsonReader.Options.of("specialization_id", "user_info")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "specializationId")

    val userInfoAdapter: JsonAdapter<RegionSnilsRequest> = moshi.adapter(RegionSnilsRequest::class.java, emptySet(), "userInfo")

    override fun toString(): String = StringBuilder(36).apply { append("GeneratedJsonAdapter(DoctorsRequest)") }.toString()

    override fun fromJson(reader: JsonReader): DoctorsRequest {
        var specializationId: String? = null
        var userInfo: RegionSnilsRequest? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    specializationId = stringAdapter.fromJson(reader)
                }
                1 -> {
                    // A JSON null for user_info is rejected at once, with an error naming both the
                    // property and its JSON key.
                    userInfo = userInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userInfo", "user_info", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing user_info can only be known after the whole object has been read, so that
        // check sits here rather than in the loop. Unknown keys have already been skipped by this
        // point.
        return DoctorsRequest(
            specializationId = specializationId,
            userInfo = userInfo ?: throw Util.missingProperty("userInfo", "user_info", reader)
        )
    }

    /**
     * Writes both keys in the order specialization_id, then user_info.
     */
    override fun toJson(writer: JsonWriter, value_: DoctorsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("specialization_id")
        stringAdapter.toJson(writer, value_.specializationId)
        
        writer.name("user_info")
        userInfoAdapter.toJson(writer, value_.userInfo)
        
        writer.endObject()
    }
}
