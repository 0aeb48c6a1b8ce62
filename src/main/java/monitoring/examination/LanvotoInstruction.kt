/*
 * Builds the lanvoto instruction card and the screen that hosts it. LanvotoInstruction stacks an
 * intro line, a heading, four numbered steps and a device picture in a rounded, themed column,
 * ending with a spacer whose height the caller chooses. LanvotoInstructionScreen keeps a
 * remembered Dp state and the current density. It passes both, along with its callbacks, to
 * LanvotoInstructionsScreen, and invokes the result inside the theme and window-insets providers.
 */
package monitoring.examination

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import ui.theme.ThemedContent
import com.google.accompanist.insets.ProvideWindowInsets
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.showLabeledNumber

@Composable
fun LanvotoInstruction(
	modifier: Modifier = Modifier,
	spacerHeight: Dp = 0.dp
) {
	// Modifier order matters here: padding comes before clip and background, so the 16.dp side
	// margins stay outside the rounded background.
	Column(
		modifier = modifier
			.fillMaxSize()
			.padding(horizontal = 16.dp)
			.clip(RoundedCornerShape(8.dp))
			.background(LocalChatColors.current.background)
	) {
		Spacer(modifier = Modifier.height(16.dp))

		Text(
			modifier = Modifier.padding(horizontal = 16.dp),
			text = stringResource(R.string.lanvoto_instruction_first_connect_info),
			color = LocalChatColors.current.textSecondary,
			fontSize = 16.sp,
			fontWeight = FontWeight.W600
		)

		Spacer(modifier = Modifier.height(16.dp))

		Text(
			modifier = Modifier.padding(horizontal = 16.dp),
			text = stringResource(R.string.lanvoto_instruction_lanvoto_connection),
			color = LocalChatColors.current.textPrimary,
			fontSize = 18.sp,
			fontWeight = FontWeight.W800
		)

		Spacer(modifier = Modifier.height(8.dp))

		// Each step pairs a literal number label with a string resource, so adding a step needs
		// both a new label and a new string.
		showLabeledNumber(
			number = "1.",
			labelRes = R.string.lanvoto_instruction_p1
		)

		Spacer(modifier = Modifier.height(8.dp))

		showLabeledNumber(
			number = "2.",
			labelRes = R.string.lanvoto_instruction_p2
		)

		Spacer(modifier = Modifier.height(8.dp))

		showLabeledNumber(
			number = "3.",
			labelRes = R.string.lanvoto_instruction_p3
		)

		Spacer(modifier = Modifier.height(8.dp))

		showLabeledNumber(
			number = "4.",
			labelRes = R.string.lanvoto_instruction_p4
		)

		Spacer(modifier = Modifier.height(16.dp))

		Image(
			painter = painterResource(R.drawable.ic_lanvoto_device),
			contentDescription = null,
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp)
		)

		Spacer(modifier = Modifier.height(16.dp))

		// Adds extra bottom space after the fixed 16.dp gap; with the default 0.dp, only the fixed
		// gap remains.
		Spacer(modifier = Modifier.height(spacerHeight))
	}
}

@Composable
fun LanvotoInstructionScreen(
	onCloseClick: () -> Unit,
	onBackClick: () -> Unit,
	goToResearchScreen: () -> Unit,
	enabled: Boolean
) {
	val density = LocalDensity.current

	// Starts at 0.dp, and remember keeps this same state object across recompositions, so values
	// written to it persist.
	val heightState = remember {
		mutableStateOf(0.dp)
	}

	ThemedContent {
		ProvideWindowInsets {
			// Callbacks are renamed on the way in: onBackClick becomes onRetryClick, onCloseClick
			// becomes onSkipClick, and goToResearchScreen becomes onNextClick. The constructed
			// object is invoked right away, inside both providers.
			LanvotoInstructionsScreen(
				density = density,
				heightState = heightState,
				enabled = enabled,
				onNextClick = goToResearchScreen,
				onRetryClick = onBackClick,
				onSkipClick = onCloseClick
			).invoke()
		}
	}
}
