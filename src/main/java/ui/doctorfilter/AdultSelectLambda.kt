/*
 * Click callback object that reports the ADULT age group to onSelected.
 */
package ui.doctorfilter

class AdultSelectLambda(private val onSelected: (PatientAgeGroup) -> Unit) : () -> Unit {
    override fun invoke() = onSelected.invoke(PatientAgeGroup.ADULT)
}
