/*
 * Parcelable specialization whose title also serves as the name: both the two-argument constructor
 * and the name property map onto title, and enabled defaults to true.
 */
package app.model4

import android.os.Parcelable

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class Specialization(
    val id: String? = null,
    val title: String? = null,
    val experience: Date? = null,
    val enabled: Boolean = true,
    val experienceInYears: Int? = null
) : Parcelable {
    /** The mappers name the title after the response field. */
    constructor(id: String?, name: String?) : this(id = id, title = name)

    val name: String? get() = title
}
