/*
 * Renders a list of examination steps that expand like an accordion, plus a header row with a back
 * button. NavigationScaffold keeps one nullable state naming the open step and passes both that
 * state and a toggle callback to InstructionScreen inside ChatTheme and ScreenSurface. Each
 * ExpandableRow compares its own step with the open step to decide whether it is expanded.
 * Clicking a row sends its step back through the callback, which updates the shared state and
 * recomposes every row.
 */
package app.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ChatTheme
import app.theme.LocalChatColors
import app.ui.ScreenSurface
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.BackIcon

@Composable
fun NavigationScaffold(
    onContinue: () -> Unit, showNeedThreeMeasurementWarning: Boolean
) {
    // Holds the open step, where null means every section is collapsed; remember keeps it across
    // recompositions.
    val surfaceElevationState = remember { mutableStateOf<ExaminationStep?>(null) }
    // The delegate lets the click lambda read and write the same state object that
    // InstructionScreen receives.
    var surfaceElevation by surfaceElevationState
    // Tapping the section that is already open collapses it.
    val onSurfaceClick: (ExaminationStep) -> Unit = remember {
        { section ->
            surfaceElevation = if (surfaceElevation == section) null else section
        }
    }
    ChatTheme {
        ScreenSurface {
            // The MutableState itself is passed, not its current value, and the warning flag is
            // forwarded unchanged as isConnected.
            InstructionScreen(
                onContinue = onContinue,
                onStepSelected = onSurfaceClick,
                isConnected = showNeedThreeMeasurementWarning,
                expandedStep = surfaceElevationState,
            )
        }
    }
}

/**
 * Header with a circular back button that calls onClick, a title of at most two lines that ends in
 * an ellipsis, and a full-width 1dp divider below.
 */
@Composable
fun LabeledRow(title: String, onClick: () -> Unit) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The outer 2dp padding sits outside the circular clip, so the ripple stays inside the
            // circle, while the inner 6dp padding widens the tappable area around the icon.
            Box(
                modifier = Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .clickableWithRipple(onClick)
                    .padding(6.dp)
            ) {
                BackIcon()
            }
            // weight(1f) gives the title all the width left after the button, so long titles wrap
            // or ellipsize instead of pushing the row wider.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 16.dp),
                color = LocalChatColors.current.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(LocalChatColors.current.divider)
        )
    }
}

/**
 * A tappable title bar whose expanded content is shown only while its step equals expandedStep.
 */
@Composable
fun ExpandableRow(
    titleRes: Int, step: ExaminationStep, onStepSelected: (ExaminationStep) -> Unit = {}, expandedStep: ExaminationStep?,
    isConnected: Boolean
) {
    // The plain equality check means at most one row is expanded when all rows get the same
    // expandedStep, and none are expanded when it is null.
    val expanded = step == expandedStep
    // The arrow points down while the section is expanded.
    val rotationZ by animateFloatAsState(if (expanded) 270f else 90f)
    Column(modifier = Modifier.fillMaxWidth()) {
        // Padding comes before clip and background, so the rounded surface is inset 16dp. The
        // click modifier comes after clip, so the ripple follows the rounded corners. The extra
        // 4dp bottom gap appears only while expanded.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = if (expanded) 4.dp else 0.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(LocalChatColors.current.surface)
                .clickableWithRipple { onStepSelected(step) }
        ) {
            Text(
                text = stringResource(titleRes),
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, bottom = 10.dp)
                    .align(Alignment.CenterStart),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
            // The arrow is decorative, so it has no content description. Its rotation animates
            // between 90 and 270 degrees as the row opens or closes.
            Image(
                painter = painterResource(R.drawable.ic_arrow_forward),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .align(Alignment.CenterEnd)
                    .rotate(rotationZ),
                colorFilter = ColorFilter.tint(LocalChatColors.current.iconTint),
            )
        }
        // The step's content is composed only while this row is expanded, with the flag passed on
        // as connectionFrequency.
        AnimatedVisibility(visible = expanded) {
            ExaminationVisibilityContent(step = step, connectionFrequency = isConnected)
        }
    }
}
