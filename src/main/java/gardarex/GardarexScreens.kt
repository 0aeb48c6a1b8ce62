/*
 * Builds the Gardarex exam screens in Jetpack Compose: a screen wrapper, two static instruction
 * cards and an expandable section header. ExamScreen owns the only state, a remembered nullable
 * ExamSection that starts as null, and hands that state holder with its callbacks to
 * GardarexContent. ExpandableItem keeps no selection of its own. It compares its section with the
 * selected value the caller passes and reports taps through onSelect, so items sharing one
 * selected value expand at most one at a time. The instruction cards only read theme colors and
 * string and image resources.
 */
package gardarex

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.showLabeledNumber
import ui.theme.ThemedContainer
import app.theme.LocalChatColors
import gardarex.GardarexContent
import gardarex.AnimatedSectionContent
import app.ui.clickableWithRipple

/**
 * Every parameter has a default, with no-op callbacks and the dialog hidden, so the screen can be
 * composed with no arguments.
 */
@Composable
fun ExamScreen(
    onClick: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    showDialog: Boolean = false
) {
    // remember keeps the selection across recompositions, but it is lost once this composable
    // leaves the composition. Null means no section is expanded. The MutableState itself, not its
    // value, is passed down so GardarexContent can both read and change it.
    val selectedSection = remember { mutableStateOf<ExamSection?>(null) }

    ThemedContainer {
        Box {
            GardarexContent(
                showDialog = showDialog,
                selectedSection = selectedSection,
                onConfirm = onConfirm,
                onCancel = onCancel,
                onClick = onClick
            )
        }
    }
}

@Composable
fun ExamInstructions() {
    val chatColors = LocalChatColors.current

    // Modifier order matters: the horizontal padding comes before clip and background, so the
    // rounded card is inset 16dp from each side rather than padding its content inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(chatColors.sectionContentBackground)
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // Step numbers are literal strings passed alongside the resource id, so inserting or
        // reordering a step means renumbering the later labels by hand.
        showLabeledNumber("1.", R.string.gardarex_exam_instruction_p1)
        Spacer(modifier = Modifier.height(12.dp))

        // contentDescription is null, so accessibility services skip these illustrations and the
        // steps must carry their meaning in text.
        Image(
            painterResource(R.drawable.ic_gardarex_insert_lancent),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))
        showLabeledNumber("2.", R.string.gardarex_exam_instruction_p2)
        Spacer(modifier = Modifier.height(8.dp))
        showLabeledNumber("3.", R.string.gardarex_exam_instruction_p3)
        Spacer(modifier = Modifier.height(12.dp))

        Image(
            painterResource(R.drawable.ic_gardarex_take_blood),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The two closing paragraphs sit directly under each other with no Spacer between them,
        // unlike the numbered steps above.
        Text(
            stringResource(R.string.gardarex_exam_instruction_extra_first),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = chatColors.sectionContainerParagraphText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Light
        )

        Text(
            stringResource(R.string.gardarex_exam_instruction_extra_second),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = chatColors.sectionContainerParagraphText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Light
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun NeedleInstructions() {
    val chatColors = LocalChatColors.current

    // Uses the same card layout as ExamInstructions, with four numbered steps each followed by its
    // illustration. The first illustration has 16dp above and below it, and the later ones have
    // 12dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(chatColors.sectionContentBackground)
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        showLabeledNumber("1.", R.string.gardarex_needle_instruction_p1)
        Spacer(modifier = Modifier.height(16.dp))

        Image(
            painterResource(R.drawable.ic_gardarex_needle_instruction_1),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))
        showLabeledNumber("2.", R.string.gardarex_needle_instruction_p2)
        Spacer(modifier = Modifier.height(12.dp))

        Image(
            painterResource(R.drawable.ic_gardarex_needle_instruction_2),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))
        showLabeledNumber("3.", R.string.gardarex_needle_instruction_p3)
        Spacer(modifier = Modifier.height(12.dp))

        Image(
            painterResource(R.drawable.ic_gardarex_needle_instruction_3),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))
        showLabeledNumber("4.", R.string.gardarex_needle_instruction_p4)
        Spacer(modifier = Modifier.height(12.dp))

        Image(
            painterResource(R.drawable.ic_gardarex_needle_instruction_4),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            stringResource(R.string.gardarex_needle_instruction_extra_first),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = chatColors.sectionContainerParagraphText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Light
        )

        Text(
            stringResource(R.string.gardarex_needle_instruction_extra_second),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = chatColors.sectionContainerParagraphText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Light
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun ExpandableItem(
    titleRes: Int,
    section: ExamSection,
    onSelect: (ExamSection) -> Unit = {},
    selected: ExamSection?
) {
    // Plain equality with the caller's selection decides expansion. While selected is null no item
    // matches, so every item starts collapsed.
    val isSelected = section == selected
    // The arrow points down while collapsed and up while expanded
    val rotation by animateFloatAsState(if (isSelected) 270f else 90f)

    Column(Modifier.fillMaxWidth()) {
        // The bottom padding is applied before clip and background, so an expanded item gets a 4dp
        // gap below the rounded header that separates it from the content, while collapsed items
        // get none.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = if (isSelected) 4.dp else 0.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(LocalChatColors.current.sectionContentBackground)
                .clickableWithRipple {
                    // Only reports the tap. Whether it expands, collapses or switches sections
                    // depends on how the caller updates selected, and with the default no-op a tap
                    // changes nothing.
                    onSelect(section)
                }
        ) {
            Text(
                text = stringResource(titleRes),
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, bottom = 10.dp)
                    .align(Alignment.CenterStart),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // rotate comes last in the chain, so the icon turns about its own centre after
            // alignment. animateFloatAsState eases the angle between 90 and 270 degrees, a
            // 180-degree swing, each time isSelected flips.
            Image(
                painter = painterResource(R.drawable.ic_arrow_forward),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .align(Alignment.CenterEnd)
                    .rotate(rotation),
                colorFilter = ColorFilter.tint(LocalChatColors.current.iconTint)
            )
        }
        // AnimatedSectionContent stays composed only while visible or during its exit animation,
        // so its own state is dropped once a section finishes collapsing.
        AnimatedVisibility(visible = isSelected) {
            AnimatedSectionContent(section)
        }
    }
}
