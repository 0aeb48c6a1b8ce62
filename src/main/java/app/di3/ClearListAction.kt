/*
 * Publishes an empty copy of the file list and returns true. If no list was ever set, it returns
 * false and publishes nothing.
 */
package app.di3

internal class ClearListAction(private val viewModel: AppointmentViewModel) : () -> Boolean {
    override fun invoke(): Boolean = viewModel.doctorList.value?.toMutableList()?.let {
        it.clear()
        viewModel.doctorList.value = it
        true
    } ?: false
}
