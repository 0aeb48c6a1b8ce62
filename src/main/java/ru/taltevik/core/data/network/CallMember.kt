/*
 * Describes one call participant, read from JSON or built from a loosely typed map whose keys are
 * capitalised and whose absent or null text values become empty strings.
 */
package ru.taltevik.core.data.network

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CallMember(
    @Json(name = "id")
    val id: Long,

    @Json(name = "type")
    val type: String?,

    @Json(name = "firstName")
    val firstName: String?,

    @Json(name = "lastName")
    val lastName: String?,

    @Json(name = "middleName")
    val middleName: String?,

    @Json(name = "fullName")
    val fullName: String?,

    @Json(name = "avatar")
    val avatar: String?,

    @Json(name = "specialization")
    val specialization: String?

) : Parcelable {

    companion object {
        fun fromMap(data: Map<String, Any?>): CallMember {
            // A value that is present but not a String throws ClassCastException from the cast.
            val firstName = data["FirstName"] as String? ?: ""
            val middleName = data["MiddleName"] as String? ?: ""
            val lastName = data["LastName"] as String? ?: ""
            // Joins last, first and middle name, then trims spaces and control characters from
            // both ends. For example, LastName "L", FirstName "F" and no MiddleName give "L F ",
            // stored as "L F".
            val fullName = String.format("%1\$s %2\$s %3\$s", lastName, firstName, middleName).trim { it <= ' ' }
            val avatar = data["Avatar"] as String? ?: ""
            val specialization = data["Specialization"] as String? ?: ""
            // type and id are fixed and never read from the map, so every member built here has id
            // -1.
            val type = "Doctor"
            val id = -1L

            return CallMember(
                id = id,
                type = type,
                firstName = firstName,
                lastName = lastName,
                middleName = middleName,
                fullName = fullName,
                avatar = avatar,
                specialization = specialization
            )
        }
    }
}
