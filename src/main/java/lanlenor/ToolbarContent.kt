/*
 * Lays out the screen as a full-size column in the theme's background color. At the top is a
 * titled header carrying the back and close callbacks and the enabled flag. Below it, the
 * specialization list sits inside a crossfade keyed on the view state.
 */
package lanlenor

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model4.Specialization
import app.theme.LocalAppColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

@Composable
fun ToolbarContent(
    isEnabled: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewState: ChatViewState,
    onSpecializationItemClick: (Specialization) -> Unit,
    specializations: List<Specialization>
) {
    // The color is read once and given to both the column and the header, so the header matches
    // the screen behind it.
    val backgroundColor = LocalAppColors.current.background
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        // isEnabled reaches the header here as its enabled flag; the list below does not receive
        // it.
        TitledSection(
            title = stringResource(id = R.string.duty_appointment),
            enabled = isEnabled,
            onBackClick = onBackClick,
            onCloseClick = onCloseClick,
            backgroundColor = backgroundColor
        )
        // Animates between the content of the different view states
        Crossfade(targetState = viewState, label = "") {
            // The crossfade lambda does not read its state argument, so the same specialization
            // list is drawn for Loading, Empty, Error and Success alike.
            SpecializationList(
                specializations = specializations,
                onSpecializationItemClick = onSpecializationItemClick
            )
        }
    }
}
