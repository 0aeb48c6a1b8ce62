/*
 * Draws the first-connection instruction screen: a title bar and a scrolling card of text,
 * numbered steps and a device picture, with a Next button pinned over the bottom.
 * InstructionScreen owns one piece of state, the measured button height plus margin. That value
 * flows into InstructionContent as the height of a trailing spacer, so the end of the card can
 * scroll clear of the button. Everything sits inside the theme container and window insets
 * provider, which the color and inset lookups below read from.
 */
package app.lanvoto.firsttime

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.onGloballyPositioned
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import ru.lordavel.lanrovex.R
import ui.theme.ThemedContainer
import ru.lordavel.lanrovex.ui.theme.component.StyledButton
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ru.lordavel.lanrovex.ui.theme.component.showLabeledNumber
import app.theme.LocalChatColors

/**
 * The width parameter is used only as the height of the final spacer; with the default 0.dp the
 * card ends 16dp below the image.
 */
@Composable
fun InstructionContent(
    modifier: Modifier = Modifier,
    width: Dp = 0.dp
) {
    val chatColors = LocalChatColors.current
    // Padding comes before clip and background, so the 16dp side margin stays outside the rounded
    // card and the card color is drawn only inside the clipped shape.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(chatColors.cardBackground),
    ) {
        Spacer(Modifier.height(height = 16.dp))
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.lanvoto_instruction_first_connect_info),
            color = chatColors.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        Spacer(Modifier.height(height = 16.dp))
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.lanvoto_instruction_lanvoto_connection),
            color = chatColors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(height = 8.dp))
        // Each step pairs a label resource with a literal number string, so adding or reordering
        // steps means renumbering these by hand.
        showLabeledNumber(labelRes = R.string.lanvoto_instruction_p1, number = "1.")
        Spacer(Modifier.height(height = 8.dp))
        showLabeledNumber(labelRes = R.string.lanvoto_instruction_p2, number = "2.")
        Spacer(Modifier.height(height = 8.dp))
        showLabeledNumber(labelRes = R.string.lanvoto_instruction_p3, number = "3.")
        Spacer(Modifier.height(height = 8.dp))
        showLabeledNumber(labelRes = R.string.lanvoto_instruction_p4, number = "4.")
        Spacer(Modifier.height(height = 16.dp))
        // A null content description marks the picture as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.ic_lanvoto_device),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        )
        Spacer(Modifier.height(height = 16.dp))
        Spacer(Modifier.height(height = width))
    }
}

/**
 * The button is measured after layout and its height written into widthState, so the first frame
 * shows the content with no bottom gap and a second pass adds it.
 */
@Composable
fun InstructionScreen(
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit,
    goToResearchScreen: () -> Unit,
    enabled: Boolean
) {
    val density = LocalDensity.current
    var widthState by remember { mutableStateOf(0.dp) }

    ThemedContainer {
        ProvideWindowInsets {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalChatColors.current.background)
                    .composed {
                        // composed is needed because rememberInsetsPaddingValues must run in a
                        // composition; only navigation bar insets on start, end and bottom are
                        // applied, never the top.
                        padding(
                            rememberInsetsPaddingValues(
                                insets = LocalWindowInsets.current.navigationBars,
                                applyStart = true,
                                applyTop = false,
                                applyEnd = true,
                                applyBottom = true,
                            )
                        )
                    }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.TopCenter),
                ) {
                    // The title bar is always enabled; the enabled argument affects only the Next
                    // button.
                    TitledSection(
                        title = stringResource(R.string.lanvoto_instruction_title_first),
                        enabled = true,
                        onBackClick = onBackClick,
                        onCloseClick = onCloseClick,
                        backgroundColor = LocalChatColors.current.background
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The scroll state is remembered here, so the scroll position survives the
                    // recomposition caused by widthState changing.
                    InstructionContent(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        width = widthState
                    )

                }

                // Declared after the column in the Box, the button is drawn above the scrolling
                // card rather than below it.
                StyledButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(16.dp)
                        .onGloballyPositioned {
                            // Нижний отступ контента: размер кнопки плюс 32dp
                            widthState = with(density) {
                                // onGloballyPositioned follows padding(16.dp), so the size it
                                // reports excludes that padding; the extra 32dp adds back 16dp
                                // above and below. For a 48dp button this yields 80dp, the full
                                // space the padded button takes.
                                it
                                    .size
                                    .height
                                    .toDp()
                            } + 32.dp
                        },
                    contentPadding = PaddingValues(vertical = 12.dp),
                    enabled = enabled,
                    title = stringResource(R.string.lanvoto_instruction_next),
                    onClick = goToResearchScreen
                )
            }
        }
    }
}
