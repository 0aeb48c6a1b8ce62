package app.insurance.form

/**
 * Состояния экрана добавления полиса.
 *
 * @property Idle Начальное состояние (нет загрузки/ошибок)
 * @property Loading Отправка данных на сервер
 * @property Error Ошибка с текстом сообщения
 */
sealed class AddPolicyState {
    object Idle : AddPolicyState()
    object Loading : AddPolicyState()
    /**
     * As a data class, two errors with the same message compare equal.
     */
    data class Error(val message: String) : AddPolicyState()
}
