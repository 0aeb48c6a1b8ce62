/*
 * Provides the entry composable for the instruction screen and the registration card it shows.
 * GardarexScreen reads the density, keeps the button-height state and wraps
 * GardarexInstructionContent in the theme and insets provider, mapping its named callbacks onto
 * the positional lambdas. RegistrationContent draws a rounded card with a heading, three numbered
 * steps and an image. A spacer sized from that state follows the card, so the card can scroll
 * clear of the overlaid button.
 */
package gardarex.instruction

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import app.theme.LocalAppColors
import com.google.accompanist.insets.ProvideWindowInsets
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.showLabeledNumber
import app.theme.ChatTheme

/**
 * enabled only gates the bottom button, and goToResearchScreen is that button's click handler.
 */
@Composable
fun GardarexScreen(
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit,
    goToResearchScreen: () -> Unit,
    enabled: Boolean,
) {
	// The density is read here and passed down so the content can convert the button's pixel
	// height to Dp.
	val density = LocalDensity.current
	// Measured height of the bottom button
	val state = remember { mutableStateOf(0.dp) }
	ChatTheme {
		// Supplies LocalWindowInsets, which PaddingModifier reads to pad the content.
		ProvideWindowInsets {
			GardarexInstructionContent(
				density = density,
				buttonHeight = state,
				originalEnabled = enabled,
				lambda = goToResearchScreen,
				lambda2 = onBackClick,
				lambda3 = onCloseClick,
			)
		}
	}
}

@Composable
fun RegistrationContent(bottomSpacerHeight: Dp) {
	// The column fills the space below the header and scrolls its content, so a card taller than
	// the screen stays reachable.
	Column(
		modifier = Modifier
			.fillMaxSize()
			.verticalScroll(rememberScrollState())
	) {
		// Clipping before background gives the card colour its rounded 8.dp corners.
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp)
				.clip(RoundedCornerShape(8.dp))
				.background(LocalAppColors.current.cardBackground)
		) {
			val str = stringResource(R.string.gardarex_registration_uptitle)
			Text(
				str,
				modifier = Modifier.padding(16.dp),
				color = LocalAppColors.current.secondaryText,
				fontSize = 16.sp,
				fontWeight = FontWeight.W600,
			)
			val str2 = stringResource(R.string.gardarex_registration_title)
			Text(
				str2,
				modifier = Modifier.padding(horizontal = 16.dp),
				color = LocalAppColors.current.primaryText,
				fontSize = 18.sp,
				fontWeight = FontWeight.W800,
			)
			Spacer(Modifier.height(8.dp))
			// Step numbers are literal labels, so adding a step needs a new call with the next
			// label and its spacer.
			showLabeledNumber(
				labelRes = R.string.gardarex_reg_instruction_p1,
				number = "1.",
			)
			Spacer(Modifier.height(8.dp))
			showLabeledNumber(
				labelRes = R.string.gardarex_reg_instruction_p2,
				number = "2.",
			)
			Spacer(Modifier.height(8.dp))
			showLabeledNumber(
				labelRes = R.string.gardarex_reg_instruction_p3,
				number = "3.",
			)
			Spacer(Modifier.height(16.dp))
			Image(
				painterResource(R.drawable.ic_gardarex_buttons),
				contentDescription = null,
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = 16.dp),
			)
			Spacer(Modifier.height(16.dp))
		}
		// This spacer sits outside the card, so the added space takes no card colour. It matches
		// the button height so the card's end can scroll above the button.
		Spacer(Modifier.height(bottomSpacerHeight))
	}
}
