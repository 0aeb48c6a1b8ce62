/*
 * Describes one additional course, parsed by Moshi and made Parcelable by the @Parcelize plugin;
 * all fields are optional.
 */
package ru.lordavel.lanrovex.data.network.doctor

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdditionalEducation(
    @Json(name = "name") val name: String? = null,
    @Json(name = "organization") val organization: String? = null,
    @Json(name = "year") val year: Int? = null,
) : Parcelable
