/*
 * Describes the JSON reply for a single prescription of analyses, as nested Kotlin data classes
 * that Moshi fills in through generated adapters. The outer type holds a status string and a Data
 * record. Data points to the doctor, patient, branch, order, services, diagnosis codes and result
 * files. Every property is nullable and defaults to null, so a key missing from the JSON leaves
 * that property null rather than failing the parse.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import app.model4.RequestStatus
import ru.lordavel.lanrovex.data.network.Mkb10Response
import app.text.Gender

/**
 * The outer status is a plain String, separate from the typed Data.status, so the two can disagree
 * and neither is checked against the other here.
 */
@JsonClass(generateAdapter = true)
data class PrescriptionAnalysisResponse(
    @Json(name = "data") val data: PrescriptionAnalysisResponse.Data? = null,
    @Json(name = "status") val status: String? = null,
) {
    /**
     * The Date fields parse only if the Moshi instance has an adapter for java.util.Date
     * registered, because Moshi has none built in. The recommendation field is typed Any?, so
     * Moshi fills it with whatever the JSON holds: maps, lists, strings, doubles, booleans or
     * null. The branch field reuses the Laboratory shape.
     */
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "branch") val branch: PrescriptionAnalysisResponse.Laboratory? = null,
        @Json(name = "consultationDate") val consultationDate: java.util.Date? = null,
        @Json(name = "consultationId") val consultationId: kotlin.Long? = null,
        @Json(name = "createdAt") val createdAt: java.util.Date? = null,
        @Json(name = "doctor") val doctor: PrescriptionAnalysisResponse.Doctor? = null,
        @Json(name = "id") val id: kotlin.String? = null,
        @Json(name = "mkbs") val mkbs: List<Mkb10Response>? = null,
        @Json(name = "note") val note: kotlin.String? = null,
        @Json(name = "order") val order: PrescriptionAnalysisResponse.Order? = null,
        @Json(name = "patient") val patient: PrescriptionAnalysisResponse.Patient? = null,
        @Json(name = "recommendation") val recommendation: kotlin.Any? = null,
        @Json(name = "resultFiles") val resultFiles: List<PrescriptionAnalysisResponse.ResultFile>? = null,
        @Json(name = "services") val services: List<PrescriptionAnalysisResponse.Service>? = null,
        @Json(name = "status") val status: RequestStatus? = null,
        @Json(name = "validUntil") val validUntil: java.util.Date? = null,
    )

    @JsonClass(generateAdapter = true)
    data class Doctor(
        @Json(name = "id") val id: kotlin.String? = null,
        @Json(name = "lastName") val lastName: kotlin.String? = null,
        @Json(name = "firstName") val firstName: kotlin.String? = null,
        @Json(name = "middleName") val middleName: kotlin.String? = null,
        @Json(name = "avatarUrl") val avatarUrl: kotlin.String? = null,
        @Json(name = "specialization") val specialization: kotlin.String? = null,
        @Json(name = "slug") val slug: kotlin.String? = null,
    )

    /**
     * Serves as the type of Data.branch.
     */
    @JsonClass(generateAdapter = true)
    data class Laboratory(
        @Json(name = "id") val id: kotlin.String? = null,
        @Json(name = "name") val name: kotlin.String? = null,
        @Json(name = "address") val address: kotlin.String? = null,
    )

    /**
     * The order's line items are kept apart from Data.services, and this model does not link the
     * two lists.
     */
    @JsonClass(generateAdapter = true)
    data class Order(
        @Json(name = "id") val id: kotlin.String? = null,
        @Json(name = "orderItems") val orderItems: List<PrescriptionAnalysisResponse.OrderItem>? = null,
        @Json(name = "cost") val cost: kotlin.Long? = null,
    )

    /**
     * Keeps the service id and name copied onto the line item, so it can be shown without looking
     * up Data.services.
     */
    @JsonClass(generateAdapter = true)
    data class OrderItem(
        @Json(name = "id") val id: kotlin.String? = null,
        @Json(name = "serviceId") val serviceId: kotlin.String? = null,
        @Json(name = "serviceName") val serviceName: kotlin.String? = null,
    )

    /**
     * Patient ids are Ints, while Doctor ids are Strings.
     */
    @JsonClass(generateAdapter = true)
    data class Patient(
        @Json(name = "age") val age: kotlin.Int? = null,
        @Json(name = "firstName") val firstName: kotlin.String? = null,
        @Json(name = "gender") val gender: Gender? = null,
        @Json(name = "id") val id: kotlin.Int? = null,
        @Json(name = "lastName") val lastName: kotlin.String? = null,
        @Json(name = "middleName") val middleName: kotlin.String? = null,
    )

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ResultFile(
        @Json(name = "id") val id: kotlin.String? = null,
        @Json(name = "name") val name: kotlin.String? = null,
        @Json(name = "fileExtension") val fileExtension: kotlin.String? = null,
        @Json(name = "createdAt") val createdAt: java.util.Date? = null,
        @Json(name = "fileSize") val fileSize: kotlin.Long? = null,
        val loading: kotlin.Boolean = false,
    ): Parcelable

    /**
     * Both id and serviceId are kept, so the service entry's own id and the service it refers to
     * can differ.
     */
    @JsonClass(generateAdapter = true)
    data class Service(
        @Json(name = "description") val description: kotlin.String? = null,
        @Json(name = "id") val id: kotlin.String? = null,
        @Json(name = "name") val name: kotlin.String? = null,
        @Json(name = "serviceId") val serviceId: kotlin.String? = null,
    )
}
