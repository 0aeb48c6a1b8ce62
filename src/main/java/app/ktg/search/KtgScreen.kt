/*
 * Builds a full-screen Compose page: a fixed title bar with back and close actions, a scrollable
 * instruction card with seven numbered steps and an illustration, and a button pinned to the
 * bottom edge that starts the examination. The caller supplies all three callbacks and two flags,
 * one enabling the bottom button and one hiding the card's subtitle. One theme palette from
 * LocalChatColors colors both KtgScreen and ExamButton. The only state remembered here is the
 * scroll position.
 */
package app.ktg.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import ui.theme.ThemedContainer
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ru.lordavel.lanrovex.ui.theme.component.showLabeledNumber
import com.google.accompanist.insets.ProvideWindowInsets as ContentWrapper

@Composable
fun KtgScreen(
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit,
    goToExaminationScreen: () -> Unit,
    buttonEnabled: Boolean,
    hideSubtitle: Boolean
) {
    ThemedContainer {
        ContentWrapper {
            // The palette is read inside both wrappers, so it sees any composition locals they
            // provide.
            val colors = LocalChatColors.current

            // A Box rather than a Column lets ExamButton, which is placed after the content and
            // aligned to BottomCenter, be drawn over the scrolling content instead of taking its
            // own row; systemBarsPadding keeps everything clear of the status and navigation bars.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colors.background)
                    .composed { Modifier.systemBarsPadding() }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title section sits outside the scrolling column, so it stays in place
                    // while the card and image scroll beneath it.
                    TitledSection(
                        title = stringResource(R.string.ktg_title),
                        enabled = true,
                        onBackClick = onBackClick,
                        onCloseClick = onCloseClick,
                        backgroundColor = colors.background
                    )

                    // Only this inner column scrolls; it fills the height left under the title
                    // section.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Instruction card
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(colors.cardBackground)
                        ) {
                            Text(
                                text = stringResource(R.string.ktg_instruction_title),
                                color = colors.textPrimary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // When hideSubtitle is true, both the subtitle and its 16dp spacer are
                            // skipped, so the first step comes 8dp below the title instead of
                            // following the subtitle and 16dp more.
                            if (!hideSubtitle) {
                                Text(
                                    text = stringResource(R.string.ktg_instruction_subtitle),
                                    color = colors.textPrimary,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    modifier = Modifier.padding(start = 16.dp, end = 16.dp)
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                            }
                            // The step numbers are literal strings paired with separate resources,
                            // so adding a step needs both a new string resource and a new call in
                            // this sequence.
                            showLabeledNumber(number = "1.", labelRes = R.string.ktg_instruction_p1)
                            showLabeledNumber(number = "2.", labelRes = R.string.ktg_instruction_p2)
                            showLabeledNumber(number = "3.", labelRes = R.string.ktg_instruction_p3)
                            showLabeledNumber(number = "4.", labelRes = R.string.ktg_instruction_p4)
                            showLabeledNumber(number = "5.", labelRes = R.string.ktg_instruction_p5)
                            showLabeledNumber(number = "6.", labelRes = R.string.ktg_instruction_p6)
                            showLabeledNumber(number = "7.", labelRes = R.string.ktg_instruction_p7)
                            Spacer(modifier = Modifier.height(16.dp))
                        }

                        // A null contentDescription marks the image as decorative for
                        // accessibility. The uneven side padding (60dp start, 90dp end) narrows
                        // it, and Crop scales it to fill that width, cutting off any overflow.
                        Image(
                            painter = painterResource(R.drawable.ic_ktg),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 60.dp, top = 24.dp, end = 90.dp, bottom = 8.dp),
                            contentScale = ContentScale.Crop
                        )
                        // The trailing space lets the end of the scrolling content move up past
                        // the area covered by the overlaid button.
                        Spacer(modifier = Modifier.height(60.dp))
                    }
                }

                // With buttonEnabled false, the button is shown in its disabled style and ignores
                // clicks.
                ExamButton(
                    goToExamination = goToExaminationScreen,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enabled = buttonEnabled
                )
            }
        }
    }
}

/**
 * The caller's modifier comes first, so its alignment is applied before this function adds full
 * width and 16dp padding. Only the enabled colors are set from the palette, so disabled colors
 * come from the ButtonDefaults defaults.
 */
@Composable
fun ExamButton(goToExamination: () -> Unit, modifier: Modifier, enabled: Boolean) {
    val colors = LocalChatColors.current
    Button(
        onClick = goToExamination,
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colors.buttonBackground,
            contentColor = colors.buttonContent
        )
    ) {
        Text(text = stringResource(R.string.ktg_go_to_examination))
    }
}
