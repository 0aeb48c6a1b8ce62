/*
 * The enum names the form's fields, and PolicyField is the same type under another name.
 */
package app.insurance.form

/** The fields of the add-policy form, in the order the form shows them. */
enum class AddPolicyField {
    POLICY_NUMBER,
    LAST_NAME,
    FIRST_NAME,
    MIDDLE_NAME,
}

/** The name AddPolicyContent takes the fields under. */
typealias PolicyField = AddPolicyField
