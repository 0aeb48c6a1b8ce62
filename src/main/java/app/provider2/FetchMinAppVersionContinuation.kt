/*
 * Checks at startup whether the app must be updated. It fetches the minimum-version response on
 * the IO dispatcher, then either fills the model's update fields for the screen or routes on to
 * the start screen.
 */
package app.provider2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lordavel.lanrovex.data.network.AppMinVersionResponse
import util.needsUpdate

suspend fun fetchMinAppVersion(vm: UpdateViewModel) {
    vm.isLoading.value = true
    vm.isUpdateRequired.value = false

    // A failure while clearing the cache is ignored, so it never blocks the version check.
    try {
        vm.repository.clearCache()
    } catch (_: Exception) {
    }

    try {
        val response: AppMinVersionResponse =
            withContext(Dispatchers.IO) { vm.dataRepository.getAppMinVersion() }

        if (needsUpdate(response.status)) {
            vm.isLoading.value = false
            vm.isUpdateRequired.value = true
            vm.minVersion.value = response.minVersion
            vm.latestVersion.value = response.latestVersion
            vm.updateUrl.value = response.updateUrl
            return
        }
        vm.routeToStartScreen()
        return
    } catch (e: Exception) {
        vm.networkErrorHandler.handle(e)
    }

    // Reached only after an exception, including one thrown by the first routing call; the error
    // is reported and routing is tried again.
    vm.isLoading.value = false
    vm.isUpdateRequired.value = false

    vm.routeToStartScreen()
}
