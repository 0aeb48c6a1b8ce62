/*
 * Builds the instruction screen: an inset-padded box holding a column with a titled header and the
 * scrollable registration content, plus an action button laid over the bottom. The button writes
 * its measured height into the shared buttonHeight state. The content reads that state to size its
 * trailing spacer, so each new measurement recomposes the content with the new height. lambda
 * drives the button click, lambda2 the back action and lambda3 the close action.
 */
package gardarex.instruction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ActionButton
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

/**
 * On the first frame the spacer uses whatever buttonHeight already holds (0.dp from
 * GardarexScreen). It catches up once onSizeChanged reports the button's real size.
 */
@Composable
internal fun GardarexInstructionContent(
	density: Density,
	buttonHeight: MutableState<Dp>,
	originalEnabled: Boolean,
	lambda: () -> Unit,
	lambda2: () -> Unit,
	lambda3: () -> Unit,
) {
	// A Box lets the button be stacked over the column instead of taking space below it.
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(LocalAppColors.current.background)
			.PaddingModifier()
	) {
		Column(
			modifier = Modifier
				.fillMaxSize()
				.align(Alignment.TopCenter)
		) {
			val str = stringResource(R.string.gardarex_instruction)
			TitledSection(
				title = str,
				enabled = true,
				onBackClick = lambda2,
				onCloseClick = lambda3,
				backgroundColor = LocalAppColors.current.background,
			)
			Spacer(Modifier.height(16.dp))
			// Bottom space matches the measured height of the button drawn over the content
			RegistrationContent(buttonHeight.value)
		}
		val str2 = stringResource(R.string.gardarex_next_btn)
		// The button is declared after the Column, so it draws on top. The remember keyed on
		// density and buttonHeight reuses one callback across recompositions. The callback turns
		// pixels into Dp, so 96 px at density 2.0 becomes 48.dp.
		ActionButton(
			modifier = Modifier
				.align(Alignment.BottomCenter)
				.fillMaxWidth()
				.padding(16.dp)
				.onSizeChanged(
					remember(density, buttonHeight) {
						{ size: IntSize ->
							buttonHeight.value = with(density) { size.height.toDp() }
						}
					}
				),
			contentPadding = PaddingValues(vertical = 12.dp),
			enabled = originalEnabled,
			title = str2,
			backgroundColor = LocalAppColors.current.primary,
			textColor = LocalAppColors.current.onPrimary,
			onClick = lambda,
		)
	}
}
