/*
 * Maps the price offer for a new consultation: the price, which channels and payment types are
 * allowed, contract details, and a price history per payment type. Each history entry groups
 * text-and-price lines under one payment type.
 */
package ru.lordavel.lanrovex.data.network.createconsultation

import app.model.PaymentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * allowedPaymentTypes and priceHistory are the only fields with no default, so the generated
 * adapter rejects a response that lacks either or sends null for it.
 */
@JsonClass(generateAdapter = true)
data class ConsultationPriceResponse(
    @Json(name = "price") val price: Long? = null,
    @Json(name = "showCreateContractPopup") val showCreateContractPopup: Boolean? = null,
    @Json(name = "midContract") val midContract: MidContractResponse? = null,
    @Json(name = "personInfo") val personInfo: PersonInfoResponse? = null,
    @Json(name = "contractDocumentSize") val contractDocumentSize: String? = null,
    @Json(name = "contractDocumentUrl") val contractDocumentUrl: String? = null,
    @Json(name = "contractDocumentFileName") val contractDocumentFileName: String? = null,
    @Json(name = "allowAudio") val allowAudio: Boolean? = null,
    @Json(name = "allowVideo") val allowVideo: Boolean? = null,
    @Json(name = "allowedPaymentTypes") val allowedPaymentTypes: List<PaymentType>,
    @Json(name = "priceHistory") val priceHistory: List<PriceHistoryResponse>,
) {
    /** The names the consultation screen reads these lists by. */
    val paymentTypes: List<PaymentType> get() = allowedPaymentTypes

    /**
     * Details of an existing contract: phone, id, balance and terms text, all optional.
     */
    @JsonClass(generateAdapter = true)
    data class MidContractResponse(
        @Json(name = "phoneNumber") val phoneNumber: String? = null,
        @Json(name = "contractId") val contractId: Long? = null,
        @Json(name = "contractBalance") val contractBalance: Long? = null,
        @Json(name = "termsOfAgreementText") val termsOfAgreementText: String? = null,
    )

    /**
     * Name parts and birth date of the person, each optional.
     */
    @JsonClass(generateAdapter = true)
    data class PersonInfoResponse(
        @Json(name = "lastName") val lastName: String? = null,
        @Json(name = "firstName") val firstName: String? = null,
        @Json(name = "middleName") val middleName: String? = null,
        @Json(name = "birthDate") val birthDate: Date? = null,
    )

    /**
     * history is required just like the outer lists; items only returns it under another name.
     */
    @JsonClass(generateAdapter = true)
    data class PriceHistoryResponse(
        @Json(name = "paymentType") val paymentType: PaymentType? = null,
        @Json(name = "history") val history: List<HistoryItemResponse>,
    ) {
        val items: List<HistoryItemResponse> get() = history
    }

    /**
     * One line of history: a text label with a price, both optional.
     */
    @JsonClass(generateAdapter = true)
    data class HistoryItemResponse(
        @Json(name = "text") val text: String? = null,
        @Json(name = "price") val price: Long? = null,
    )
}
