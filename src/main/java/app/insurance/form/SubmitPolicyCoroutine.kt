package app.insurance.form

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import repository.AddPolicyContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Отправка данных полиса на сервер.
 *
 * **Алгоритм:**
 * 1. Установка состояния Loading
 * 2. Вызов AddPolicyContinuation с данными из policyRequest
 * 3. При успехе — вызов onSuccess
 * 4. При ошибке — получение сообщения через networkErrorHandler и установка Error
 *
 * @param viewModel ViewModel с репозиторием и состоянием
 * @param onSuccess Callback при успешном добавлении
 */
private class SubmitPolicyCoroutine(
    private val viewModel: AddPolicyViewModel,
    private val onSuccess: () -> Unit,
) {
    suspend fun run() {
        // Loading is set before the request is read. Nothing here resets the state to Idle on
        // success.
        viewModel.state.value = AddPolicyState.Loading
        try {
            // The request is read once, so edits made during the call do not change what is sent.
            val request = viewModel.getPolicyRequest()
            // Вызов репозитория в IO потоке
            withContext(Dispatchers.IO) {
                AddPolicyContinuation(viewModel.dataRepository, request)()
            }
            // This runs back on the caller's context after withContext returns, and only if no
            // exception was thrown.
            onSuccess()  // Успешное завершение
        } catch (e: Exception) {
            // Сообщение об ошибке от networkErrorHandler
            viewModel.state.value =
                AddPolicyState.Error(viewModel.networkErrorHandler.handle(e))
        }
    }
}

/** Sends the policy; [onSuccess] runs once the server has it. */
fun AddPolicyViewModel.submitAuth(onSuccess: () -> Unit) {
    activeJob?.cancel()
    activeJob = viewModelScope.launch { SubmitPolicyCoroutine(this@submitAuth, onSuccess).run() }
}
