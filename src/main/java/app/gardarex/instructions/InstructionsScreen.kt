/*
 * Shows an instruction sheet that opens on a two-entry picker and swaps in the chosen section's
 * illustrated steps. InstructionsSheet owns the only state, a nullable section where null means
 * the picker is showing. SectionPicker sets it through selectSection, and both the header back
 * arrow and system back clear it through clearSection. The header title and the body are both
 * derived from that one value, so they change in the same recomposition. Each section body is a
 * flat run of headings, numbered steps from InstructionStep and accent-barred notes placed
 * straight into the sheet's Column.
 */
package app.gardarex.instructions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ChatTheme
import app.theme.LocalAppColors
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.ui.theme.component.ScreenContent
import ru.lordavel.lanrovex.R

@Composable
fun InstructionsSheet(
    onCloseClick: () -> Unit
) {
    // The state object is held apart from the delegated var so that the BackHandler callback can
    // use it as a remember key; every read and write of section goes through this one object,
    // which keeps its identity for the sheet's lifetime.
    val sectionState = remember { mutableStateOf<InstructionSection?>(null) }
    var section by sectionState
    // Both callbacks are remembered without keys, which is sound because they touch only
    // sectionState; SectionPicker and SectionHeader therefore get the same lambda instances across
    // recompositions.
    val selectSection: (InstructionSection) -> Unit = remember { { selected -> section = selected } }
    val clearSection: () -> Unit = remember { { section = null } }
    // Recomputed only when section changes; adding an InstructionSection entry stops this when
    // expression from compiling until the entry gets a title, and the body when below needs a
    // matching branch.
    val titleRes = remember(section) {
        when (section) {
            null -> R.string.gardarex_iiot_instr_title_instruction
            InstructionSection.NEEDLE_PEN -> R.string.gardarex_iiot_instr_title_needle_pen
            InstructionSection.GLUCOSE_MEASUREMENT -> R.string.gardarex_iiot_instr_title_glucose_measurement
        }
    }
    // System back closes the sheet from the picker, otherwise returns to the picker
    BackHandler(
        onBack = remember(sectionState, onCloseClick, clearSection) {
            { if (section == null) onCloseClick() else clearSection() }
        }
    )
    ChatTheme {
        ScreenContent {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The back arrow appears only while a section is open; on the picker the header
                // shows just the title and the close button.
                SectionHeader(
                    titleRes = titleRes,
                    onClose = onCloseClick,
                    onBack = clearSection,
                    showBack = section != null
                )
                // A chosen section replaces the picker entirely, so the picker stays hidden until
                // section is cleared again.
                when (section) {
                    null -> SectionPicker(onSelect = selectSection)
                    InstructionSection.NEEDLE_PEN -> NeedleSteps()
                    InstructionSection.GLUCOSE_MEASUREMENT -> GardarexSteps()
                }
            }
        }
    }
}

/**
 * Renders one numbered step as a single string, so number 2 with title text X reads "2. X". The
 * image fills the width and takes its height from its aspect ratio. The trailing 24dp spacer gives
 * the gap before whatever follows, so callers add no spacing between consecutive steps.
 */
@Composable
fun InstructionStep(number: Int, titleRes: Int, iconRes: Int) {
    Text(
        text = "$number. ${stringResource(id = titleRes)}",
        color = LocalAppColors.current.text,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp
    )
    Spacer(modifier = Modifier.height(8.dp))
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
fun GardarexSteps() {
    // Steps 2 and 3 reuse the needle-section text resources with this section's own images, so
    // editing those strings changes both sections.
    InstructionStep(1, R.string.gardarex_iiot_instr_measurement_1, R.drawable.ic_gardarex_iiot_5)
    InstructionStep(2, R.string.gardarex_iiot_instr_needle_4, R.drawable.ic_gardarex_iiot_6)
    InstructionStep(3, R.string.gardarex_iiot_instr_needle_5, R.drawable.ic_gardarex_iiot_7)
    Spacer(modifier = Modifier.height(16.dp))
    // The accent is read once and used as the remember key, so the bar lambdas are rebuilt only
    // when the theme accent changes; size.height is read at draw time, so the bar follows the
    // text's measured height.
    val accent = LocalAppColors.current.accent
    // drawBehind sits before both paddings, so its size includes them: two lines at 16sp line
    // height give a bar 32sp plus 8dp tall. The 2dp stroke is centred on x = 0, so 1dp falls left
    // of the text bounds and 1dp falls inside the 8dp start padding.
    Text(
        text = stringResource(R.string.gardarex_iiot_instr_measurement_4),
        modifier = Modifier
            .drawBehind(
                remember<DrawScope.() -> Unit>(accent) {
                    { drawLine(accent, Offset.Zero, Offset(0f, size.height), strokeWidth = 2.dp.toPx()) }
                }
            )
            .padding(start = 8.dp)
            .padding(vertical = 4.dp),
        color = LocalAppColors.current.text,
        fontSize = 14.sp,
        lineHeight = 16.sp
    )
    Spacer(modifier = Modifier.height(16.dp))
    // The second note is built the same way, with its own remembered draw lambda keyed on the same
    // accent.
    Text(
        text = stringResource(R.string.gardarex_iiot_instr_measurement_5),
        modifier = Modifier
            .drawBehind(
                remember<DrawScope.() -> Unit>(accent) {
                    { drawLine(accent, Offset.Zero, Offset(0f, size.height), strokeWidth = 2.dp.toPx()) }
                }
            )
            .padding(start = 8.dp)
            .padding(vertical = 4.dp),
        color = LocalAppColors.current.text,
        fontSize = 14.sp,
        lineHeight = 16.sp
    )
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * Two headed parts: a headline with an overview image, then a second heading followed by three
 * numbered steps and a closing note.
 */
@Composable
fun NeedleSteps() {
    Text(
        text = stringResource(R.string.gardarex_iiot_instr_needle_1),
        color = LocalAppColors.current.title,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 16.sp
    )
    Spacer(modifier = Modifier.height(8.dp))
    Image(
        painter = painterResource(id = R.drawable.ic_gardarex_iiot_1),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
    // The larger 32dp gap separates the overview image from the second heading; that heading has
    // no spacer after it, so the first step title sits directly below it.
    Spacer(modifier = Modifier.height(32.dp))
    Text(
        text = stringResource(R.string.gardarex_iiot_instr_needle_2),
        color = LocalAppColors.current.title,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 16.sp
    )
    // Numbering restarts at 1 under the second heading, because each InstructionStep call passes
    // its own number.
    InstructionStep(1, R.string.gardarex_iiot_instr_needle_3, R.drawable.ic_gardarex_iiot_2)
    InstructionStep(2, R.string.gardarex_iiot_instr_needle_4, R.drawable.ic_gardarex_iiot_3)
    InstructionStep(3, R.string.gardarex_iiot_instr_needle_5, R.drawable.ic_gardarex_iiot_4)
    Spacer(modifier = Modifier.height(16.dp))
    // The note uses the same accent-bar layout as the gardarex notes: the bar covers the full
    // padded height, with the text 8dp to its right.
    val accent = LocalAppColors.current.accent
    Text(
        text = stringResource(R.string.gardarex_iiot_instr_needle_6),
        modifier = Modifier
            .drawBehind(
                remember<DrawScope.() -> Unit>(accent) {
                    { drawLine(accent, Offset.Zero, Offset(0f, size.height), strokeWidth = 2.dp.toPx()) }
                }
            )
            .padding(start = 8.dp)
            .padding(vertical = 4.dp),
        color = LocalAppColors.current.text,
        fontSize = 14.sp,
        lineHeight = 16.sp
    )
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
fun SectionPicker(onSelect: (InstructionSection) -> Unit) {
    // Remembered without keys, these keep the first onSelect they received; that holds because
    // InstructionsSheet passes a remembered selectSection whose identity never changes.
    val onNeedlePenClick: () -> Unit = remember { { onSelect(InstructionSection.NEEDLE_PEN) } }
    val onGlucoseMeasurementClick: () -> Unit = remember { { onSelect(InstructionSection.GLUCOSE_MEASUREMENT) } }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.cardBackground, RoundedCornerShape(8.dp))
    ) {
        // Clipping to the top-rounded corners before the click modifier keeps anything it draws
        // inside the card's 8dp rounded background. Placing the padding after it puts the 16dp
        // inset inside the tappable area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                .clickableWithRipple(onNeedlePenClick)
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.gardarex_iiot_instr_title_needle_pen),
                color = LocalAppColors.current.title,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 16.sp
            )
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_forward),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(4.dp),
                colorFilter = ColorFilter.tint(LocalAppColors.current.iconSecondary)
            )
        }
        // A 1dp line in the divider colour between the two rows.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(LocalAppColors.current.divider)
        )
        // Mirrors the first row, with the bottom corners rounded instead, to match the card's
        // lower edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp))
                .clickableWithRipple(onGlucoseMeasurementClick)
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.gardarex_iiot_instr_title_glucose_measurement),
                color = LocalAppColors.current.title,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 16.sp
            )
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_forward),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(4.dp),
                colorFilter = ColorFilter.tint(LocalAppColors.current.iconSecondary)
            )
        }
    }
}

/**
 * showBack decides whether the back arrow exists at all; no space is reserved for it, so the title
 * moves toward the start when it is hidden.
 */
@Composable
fun SectionHeader(
    titleRes: Int,
    onClose: () -> Unit,
    onBack: () -> Unit,
    showBack: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showBack) {
            // Outer 2dp padding, then a circular clip and the click, then 8dp inner padding: the
            // 16dp icon gets a 32dp circular tap target with a 2dp margin, 36dp in all.
            Box(
                modifier = Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .clickableWithRipple(onBack)
                    .padding(8.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_back),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(LocalAppColors.current.icon)
                )
            }
        }
        // Kept whatever showBack is, so the title always sits 8dp from the start edge or from the
        // back arrow.
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the title all remaining width and pushes the close button to the end; a
        // long title wraps within that width instead of displacing the button.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.weight(1f),
            color = LocalAppColors.current.title,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp
        )
        // Gives the same 32dp circular target as the back button, but with its 2dp margin on the
        // horizontal sides only.
        Box(
            modifier = Modifier
                .padding(horizontal = 2.dp)
                .clip(CircleShape)
                .clickableWithRipple(onClose)
                .padding(8.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(LocalAppColors.current.icon)
            )
        }
    }
}
