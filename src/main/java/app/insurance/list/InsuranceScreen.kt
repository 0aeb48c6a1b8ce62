/*
 * Draws the insurance screen as a titled header above an area that crossfades between a spinner,
 * an error view and the policy list, chosen by the given ChatViewState. All values are captured in
 * the constructor and read on invocation, so showing new data needs a new instance.
 */
package app.insurance.list

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.lordavel.lanrovex.R
import app.model4.InsuranceDescriptionData
import app.ui.ChatViewState
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.ui.theme.component.ErrorState
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

class InsuranceScreen(
    private val expanded: Boolean,
    private val onBack: () -> Unit,
    private val onRetry: () -> Unit,
    private val changed: Int,
    private val state: ChatViewState,
    private val policies: List<InsuranceDescriptionData>,
    private val onAdd: () -> Unit,
    private val onPolicyClick: (InsuranceDescriptionData) -> Unit,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val showAll: Boolean,
    private val changed1: Int,
    private val onCancel: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Colors come from the nearest LocalChatColors provider and are shared by the column, the
        // header and the spinner.
        val colors = LocalChatColors.current
        Column(
            modifier = Modifier.fillMaxSize().background(colors.background)
        ) {
            // The header's close button calls onRetry and its back button calls onBack, while
            // expanded sets enabled.
            TitledSection(
                title = stringResource(R.string.insurance_title),
                enabled = expanded,
                onBackClick = onBack,
                onCloseClick = onRetry,
                backgroundColor = colors.background
            )
            // When state changes, Crossfade fades from the old content to the new. The lambda's
            // state shadows the field, so each branch tests the value being drawn, which during a
            // fade can be the previous one.
            Crossfade(
                targetState = state
            ) { state ->
                when (state) {
                    ChatViewState.Loading -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = colors.progress)
                        }
                    }
                    ChatViewState.Error -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // Its update action calls onCancel.
                            ErrorState(
                                modifier = Modifier.align(Alignment.Center),
                                onUpdateClick = onCancel
                            )
                        }
                    }
                    else -> {
                        PolicyListContent(
                            policyList = policies,
                            onAddPolicyClick = onAdd,
                            onDescriptionClick = onPolicyClick,
                            onOnlyActiveClick = onEdit,
                            onShowAllClick = onDelete,
                            inActive = showAll
                        )
                    }
                }
            }
        }
    }
}
