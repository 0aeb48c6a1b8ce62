/*
 * Converts DiseaseDoctorResponse to and from the referral-prefixed JSON object via Moshi. Unlike
 * the adapters in this package for classes with defaults, fromJson keeps no presence mask and uses
 * no reflected constructor. Every constructor parameter is passed explicitly, so an absent key and
 * a JSON null both give null. The two Long ids share one adapter, the three strings share another,
 * and the nested doctor goes through Moshi's adapter for StateDoctorResponse.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ru.lordavel.lanrovex.data.network.doctor.StateDoctorResponse

class DiseaseDoctorResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DiseaseDoctorResponse>() {
    /**
     * The order here fixes the index each name maps to in fromJson, from 0 for referralId to 5 for
     * referralDoctor.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "referralId",
            "referralSpecializationId",
            "referralSpecializationTitle",
            "referralSpecializationImage",
            "referralClinicTitle",
            "referralDoctor",
        )

    /**
     * The boxed Long class allows null ids. The same adapter also reads and writes
     * specializationId.
     */
    private val idAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * Reused for specializationTitle, specializationImage and clinicTitle.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "specializationTitle")

    private val doctorAdapter: JsonAdapter<StateDoctorResponse?> =
        moshi.adapter(StateDoctorResponse::class.java, emptySet(), "doctor")

    override fun fromJson(reader: JsonReader): DiseaseDoctorResponse {
        var id: Long? = null
        var specializationId: Long? = null
        var specializationTitle: String? = null
        var specializationImage: String? = null
        var clinicTitle: String? = null
        var doctor: StateDoctorResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one, because each branch
            // simply assigns.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = idAdapter.fromJson(reader)
                1 -> specializationId = idAdapter.fromJson(reader)
                2 -> specializationTitle = stringAdapter.fromJson(reader)
                3 -> specializationImage = stringAdapter.fromJson(reader)
                4 -> clinicTitle = stringAdapter.fromJson(reader)
                5 -> doctor = doctorAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No check for missing keys happens here. For input {} every property comes out null.
        return DiseaseDoctorResponse(
            id = id,
            specializationId = specializationId,
            specializationTitle = specializationTitle,
            specializationImage = specializationImage,
            clinicTitle = clinicTitle,
            doctor = doctor,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DiseaseDoctorResponse?,
    ) {
        // Null input throws instead of writing JSON null. Wrap this adapter with nullSafe to allow
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("referralId")
        idAdapter.toJson(writer, value.id)
        writer.name("referralSpecializationId")
        idAdapter.toJson(writer, value.specializationId)
        writer.name("referralSpecializationTitle")
        stringAdapter.toJson(writer, value.specializationTitle)
        writer.name("referralSpecializationImage")
        stringAdapter.toJson(writer, value.specializationImage)
        writer.name("referralClinicTitle")
        stringAdapter.toJson(writer, value.clinicTitle)
        writer.name("referralDoctor")
        doctorAdapter.toJson(writer, value.doctor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DiseaseDoctorResponse)"
}
