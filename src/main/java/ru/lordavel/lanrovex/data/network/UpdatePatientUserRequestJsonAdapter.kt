/*
 * Converts UpdatePatientUserRequest to and from JSON with PascalCase keys. It reads the keys in
 * any order and writes them in the order RegionId, Email, Snils, PolicyId. A Long adapter handles
 * the region id, and one String adapter serves all three string fields because they share a type.
 * toJson rejects a null request, so callers that need null output must wrap the adapter with
 * nullSafe().
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdatePatientUserRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdatePatientUserRequest>() {

    /**
     * Indices 0 to 3 here map to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("RegionId", "Email", "Snils", "PolicyId")

    private val regionIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "regionId")
    private val emailAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): UpdatePatientUserRequest {
        reader.beginObject()
        var regionId: Long? = null
        var email: String? = null
        var snils: String? = null
        var policyId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> regionId = regionIdAdapter.fromJson(reader)
                1 -> email = emailAdapter.fromJson(reader)
                // Snils and PolicyId reuse the String adapter resolved for email.
                2 -> snils = emailAdapter.fromJson(reader)
                3 -> policyId = emailAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return UpdatePatientUserRequest(
            regionId = regionId,
            email = email,
            snils = snils,
            policyId = policyId,
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdatePatientUserRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields go to the nullable field adapters, which write a JSON null instead of
        // throwing.
        writer.name("RegionId"); regionIdAdapter.toJson(writer, value.regionId)
        writer.name("Email"); emailAdapter.toJson(writer, value.email)
        writer.name("Snils"); emailAdapter.toJson(writer, value.snils)
        writer.name("PolicyId"); emailAdapter.toJson(writer, value.policyId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdatePatientUserRequest)"
}
