/*
 * Tells the form's change callback which name field an edited value belongs to.
 */
package profile.add

/** The name fields of the add-profile form, in the order the form shows them. */
enum class NameInputType {
    LASTNAME,
    FIRSTNAME,
    MIDDLE_NAME,
}
