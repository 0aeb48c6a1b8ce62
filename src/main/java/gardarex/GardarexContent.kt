/*
 * Builds the Gardarex instruction screen: a full-size scrolling column with a title bar and two
 * expandable sections. When showDialog is true it also shows the close-examination dialog. The
 * caller owns both selectedSection and the dialog flag. Section taps write to selectedSection, and
 * the title bar's close action calls onClick.
 */
package gardarex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import app.theme.ChatTheme

/**
 * Gardarex instruction screen. selectedSection holds the single expanded section, or null when
 * none is open.
 */
@Composable
fun GardarexContent(
    showDialog: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onClick: () -> Unit,
    selectedSection: MutableState<ExamSection?>
) {

    // Padding comes before verticalScroll, so the navigation-bar inset wraps the scroll area
    // rather than scrolling with the content.
    Column(
        Modifier
            .fillMaxSize()
            .background(ChatTheme.LocalChatColors.current.background)
            .composed {
                // navigation bar insets, without the top edge
                padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.navigationBars,
                        applyTop = false,
                    )
                )
            }
            .verticalScroll(rememberScrollState())
    ) {

        // onBackClick is empty, so only the close action reaches the caller, through onClick.
        TitledSection(
            title = stringResource(R.string.gardarex_instruction),
            enabled = false,
            onBackClick = { },
            onCloseClick = onClick,
            backgroundColor = ChatTheme.LocalChatColors.current.background
        )

        Spacer(
            Modifier.height(16.dp)
        )

        // onSelect toggles the selection. Tapping NEEDLE_PREPARE while it is selected sets null
        // and collapses it. Tapping it while EXAMINATION is selected replaces the value, so the
        // two sections never hold the selection together.
        ExpandableItem(
            titleRes = R.string.gardarex_needle_prepare,
            section = ExamSection.NEEDLE_PREPARE,
            onSelect = {
                selectedSection.value =
                    if (selectedSection.value == it) null else it
            },
            selected = selectedSection.value,
        )

        Spacer(
            Modifier.height(16.dp)
        )

        // Same toggle as above, keyed on EXAMINATION.
        ExpandableItem(
            titleRes = R.string.gardarex_exam_title,
            section = ExamSection.EXAMINATION,
            onSelect = {
                selectedSection.value =
                    if (selectedSection.value == it) null else it
            },
            selected = selectedSection.value,
        )

        Spacer(
            Modifier.height(16.dp)
        )
    }

    // The dialog is shown on every composition where showDialog is true. onConfirm and onCancel
    // pass through unchanged, so the caller must pass false to hide it.
    if (showDialog) {
        showCloseExaminationDialog(onConfirm, onCancel)
    }

}
