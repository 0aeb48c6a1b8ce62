/*
 * Holds the fields for creating a commercial consultation. These are time, text, doctor, contact
 * and payment choices, contract, promo code, patient, agreement ids and attached file URIs. Every
 * field has a default, so any subset may be supplied.
 */
package ru.lordavel.lanrovex.data.network.consultation

import android.net.Uri
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CommercialCreateConsultationRequest(
    @Json(name = "unixTime")
    val time: Long? = null,
    @Json(name = "body")
    val description: String? = null,
    @Json(name = "targetDoctor")
    val doctorId: String? = null,
    @Json(name = "communicationMethod")
    val communicationMethod: Int? = null,
    @Json(name = "paymentType")
    val paymentType: Int? = null,
    @Json(name = "midContractId")
    val midContractId: Long? = null,
    @Json(name = "promocode")
    val promoCode: String? = null,
    @Json(name = "targetPatientId")
    val targetPatientId: Long? = null,
    @Json(name = "agreementsToSignIds")
    val agreementIds: List<Long> = emptyList(),
    val fileUriList: List<Uri> = emptyList(),
) : Parcelable
