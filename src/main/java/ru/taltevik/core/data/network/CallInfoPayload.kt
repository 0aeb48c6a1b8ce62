/*
 * Carries a call's method, caller, optional call type, consultation and member list, and is
 * Parcelable so it can be passed through Android parcels as well as JSON.
 */
package ru.taltevik.core.data.network

import android.os.Parcelable
import app.data.CallType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CallInfoPayload(
    @Json(name = "method")
    val method: String,

    @Json(name = "callerId")
    val callerId: Long,

    @Json(name = "callType")
    val callType: CallType?,

    @Json(name = "consultationId")
    val consultationId: Long,

    @Json(name = "members")
    val members: List<CallMember>,

) : Parcelable
