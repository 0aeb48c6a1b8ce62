package app.di3

internal class ClearListAction(private val viewModel: AppointmentViewModel) : () -> Boolean {
    /**
     * Returns true even if the list was already empty, and false only when there is no list to
     * copy.
     */
    override fun invoke(): Boolean = viewModel.doctorList.d()?.toMutableList()?.let {
        it.clear()
        viewModel.doctorList.j(it)
        true
    } ?: false
}
