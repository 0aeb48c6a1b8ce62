/*
 * Forwards the Long and the resume callback to the view model's showCreateApprove, which must
 * already be assigned.
 */
package app.di3

internal class CreateApproveInvoker(private val viewModel: AppointmentViewModel) : (Long, (Boolean) -> Unit) -> Unit {
    override fun invoke(p1: Long, resume: (Boolean) -> Unit) {
        viewModel.showCreateApprove.invoke(p1, resume)
    }
}
