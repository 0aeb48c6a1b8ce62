/*
 * Callable that hides the minor dialog by setting the fragment view model's flag to false.
 */
package app.consultation.detail

public class ClearMinorErrorAction(private val fragment: CreateConsultationDetailFragment) : () -> Unit {
    public override fun invoke(): Unit {
        fragment.viewModel.getShowMinorDialog().value = false
    }
}
