/*
 * Refreshes the ECG session status by running the repository check on the IO dispatcher and
 * publishing the result to the ViewModel's state flow.
 */
package account

import app.log.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import repository.ECGRepository
import repository.sessionStatusCheck
import ru.lordavel.lanrovex.data.network.ecg.ECGSessionStatusResponse

internal suspend fun checkActiveEcgSessionsCoroutine(vm: AccountViewModel) {
    try {
        val flow: MutableStateFlow<ECGSessionStatusResponse> = vm.ecgSessionStatus
        val repo: ECGRepository = vm.ecgRepository
        // On failure this assignment never happens, so the flow keeps its previous status and the
        // error is only logged.
        flow.value = withContext(Dispatchers.IO) { sessionStatusCheck(repo) }
    } catch (e: Exception) {
        Logger2.error(e)
    }
}
