/*
 * Parcelable set of three string readings; up counts as a reading only when it is non-blank and
 * not the overflow value.
 */
package app.model4

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LanvotoData(
    val up: String = "",
    val down: String = "",
    val pulse: String = ""
) : Parcelable {
    val isOverflow: Boolean
        get() = up == "2047"

    val hasUpReading: Boolean
        get() = up.isNotBlank() && !isOverflow
}
