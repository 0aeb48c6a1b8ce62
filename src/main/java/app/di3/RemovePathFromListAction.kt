package app.di3

internal class RemovePathFromListAction(private val viewModel: AppointmentViewModel) : (String) -> Boolean {
    override fun invoke(path: String): Boolean {
        // Publishes a copy of the list without the entries pointing to the given path.
        val list = viewModel.doctorList.value?.toMutableList()
        // Republishes even when nothing matched; returns false when there is no list or no entry
        // matched.
        return list?.removeIf(PredicateAdapter(PathMatchFilter(path)))?.also {
            viewModel.doctorList.value = list
        } ?: false
    }
}
