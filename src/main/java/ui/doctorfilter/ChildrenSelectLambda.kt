/*
 * Click callback object that reports the CHILDREN age group to onSelected.
 */
package ui.doctorfilter

class ChildrenSelectLambda(private val onSelected: (PatientAgeGroup) -> Unit): () -> Unit {
    override fun invoke() = onSelected.invoke(PatientAgeGroup.CHILDREN)
}
