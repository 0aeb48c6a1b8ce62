/*
 * Describes one university degree, parsed by Moshi; @Parcelize generates its parcel code, which
 * keeps all three optional fields.
 */
package ru.lordavel.lanrovex.data.network.doctor

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class UniversityEducationResponse(
    @Json(name = "university") val university: String? = null,
    @Json(name = "speciality") val speciality: String? = null,
    @Json(name = "graduationYear") val graduationYear: Int? = null,
) : Parcelable
