package app.insurance.form

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.first
import logging.Logger

/**
 * Корутина для загрузки данных активного профиля.
 *
 * Заполняет поля имени, фамилии и отчества в форме полиса.
 *
 * @param viewModel ViewModel для доступа к репозиторию профиля
 */
private class LoadProfileCoroutine(
    private val viewModel: AddPolicyViewModel,
) {
    suspend fun run() {
        try {
            // Получение активного профиля (первое значение Flow)
            val profile = viewModel.profileRepository.activeProfile().first() ?: return

            // Обновление полей ФИО в policyRequest
            viewModel.policyRequest.value = viewModel.getPolicyRequest().copy(
                firstName = profile.firstName,
                lastName = profile.lastName,
                middleName = profile.middleName,
            )
        } catch (e: Exception) {
            // Логирование ошибки, но не прерываем работу приложения
            Logger.error(e)
        }
    }
}

/** Fills the form's names from the active profile. */
fun AddPolicyViewModel.loadProfile() {
    activeJob?.cancel()
    activeJob = viewModelScope.launch { LoadProfileCoroutine(this@loadProfile).run() }
}
