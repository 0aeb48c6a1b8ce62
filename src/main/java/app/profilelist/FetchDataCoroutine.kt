/*
 * Extension on the view model that delegates to its repository's fetchProfiles call.
 */
package app.profilelist

suspend fun ProfileListViewModel.fetchData(): Unit {
    val repository = repository
    repository.fetchProfiles()
}
