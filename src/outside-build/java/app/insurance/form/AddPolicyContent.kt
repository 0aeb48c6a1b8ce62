package app.insurance.form

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.AddPolicyRequest
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

/**
 * Главное содержимое экрана добавления полиса.
 *
 * **Структура:**
 * - Заголовок с кнопками (назад, отправить)
 * - Индикатор загрузки во время отправки
 * - Поля ввода данных полиса
 *
 * @param enabled Активна ли кнопка submit
 * @param onSubmit Обработчик отправки формы
 * @param onCancel Обработчик отмены (назад)
 * @param policyState Текущее состояние экрана
 * @param onFieldEdited Обработчик изменения поля
 * @param policyRequest Данные полиса для отображения
 * @param isSubmitting Статус отправки
 * @param onRetry Обработчик повторной попытки
 */
@Composable
fun AddPolicyContent(
    enabled: Boolean,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
    policyState: AddPolicyState,
    onFieldEdited: (Pair<PolicyField, String>) -> Unit,
    policyRequest: AddPolicyRequest,
    isSubmitting: Boolean,
    onRetry: () -> Unit,
) {
    // The background comes before the composed factory in the chain, so it always covers the full
    // size, whatever the factory adds.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.background)
                .composed(factory = ContentModifierFactory),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Whether submit is allowed comes only from enabled. isSubmitting and policyState do not
        // disable the button here. Back runs onCancel.
        TitledSection(
            title = stringResource(R.string.insurance_add_policy),
            onBack = onCancel,
            onFinish = onSubmit,
            canFinish = enabled,
            backgroundColor = LocalAppColors.current.background,
        )

        // Only Loading replaces the form. Idle and Error both show the fields, with policyState
        // and onRetry passed along.
        if (policyState is AddPolicyState.Loading) {
            // Отображение загрузки
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The Box sits below the title in the Column, so the spinner centres in the
                // remaining space rather than on the whole screen.
                CircularProgressIndicator(
                    modifier = Modifier,
                    color = LocalAppColors.current.onBackground,
                )
            }
        } else {
            // Отображение полей формы
            InsuranceFieldsSection(
                onFieldEdited,
                policyRequest,
                isSubmitting,
                onRetry,
                policyState,
            )
        }
    }
}
