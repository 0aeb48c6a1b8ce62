/*
 * Holds a nullable id, degree type and fileDiploma, all null by default; the JSON key
 * scienceDegreeType fills directionOfStudyName, Moshi parses the class, and it passes between
 * components as a Parcelable.
 */
package ru.lordavel.lanrovex.data.network.doctor

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ScienceDegreeResponse (
    @Json(name = "id") val id: String? = null,
    @Json(name = "scienceDegreeType") val directionOfStudyName: String? = null,
    @Json(name = "fileDiploma") val fileDiploma: String? = null,
) : Parcelable
