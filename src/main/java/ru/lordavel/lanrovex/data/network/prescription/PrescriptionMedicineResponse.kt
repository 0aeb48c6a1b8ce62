/*
 * Maps one prescribed medicine with a nested instruction; both levels are optional, so a medicine
 * may have no instruction.
 */
package ru.lordavel.lanrovex.data.network.prescription

import com.squareup.moshi.Json

/** A medicine of a prescription and how to take it. */
data class PrescriptionMedicineResponse(
    @Json(name = "name") val name: String? = null,
    @Json(name = "instruction") val instruction: Instruction? = null,
) {
    /**
     * Each part of the instruction is free text and may be null on its own.
     */
    data class Instruction(
        @Json(name = "dose") val dose: String? = null,
        @Json(name = "methodTaking") val methodTaking: String? = null,
        @Json(name = "frequencyTaking") val frequencyTaking: String? = null,
        @Json(name = "duration") val duration: String? = null,
        @Json(name = "timeOfTaking") val timeOfTaking: String? = null,
    )
}
