/*
 * One name field of the form: which field it is, its title string resource, and its current text.
 */
package profile.add

import androidx.annotation.StringRes

data class NameInputItem(
    val nameInputType: NameInputType,
    @StringRes val title: Int,
    val value: String,
)
