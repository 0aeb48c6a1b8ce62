/*
 * Passes every argument unchanged to ToolbarContent inside ProvideWindowInsets, which supplies the
 * LocalWindowInsets values that SpecializationList reads for its navigation-bar padding.
 */
package lanlenor

import androidx.compose.runtime.Composable
import app.model4.Specialization
import app.ui.ChatViewState
import com.google.accompanist.insets.ProvideWindowInsets

@Composable
fun ScaffoldContent(
    isEnabled: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewState: ChatViewState,
    onSpecializationItemClick: (Specialization) -> Unit,
    specializations: List<Specialization>
) {
    // Without this provider, the insets read further down stay empty, so the list's bottom padding
    // would be zero.
    ProvideWindowInsets {
        ToolbarContent(
            isEnabled = isEnabled,
            onBackClick = onBackClick,
            onCloseClick = onCloseClick,
            viewState = viewState,
            onSpecializationItemClick = onSpecializationItemClick,
            specializations = specializations
        )
    }
}
