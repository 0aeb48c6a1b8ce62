/*
 * Renders a screen for picking prescription files, with the picked files listed and a Next button
 * at the bottom. FilesContent holds no state of its own: it draws the title bar, an info card, a
 * pick-files button, the list and Next from the items list and callbacks it receives, so adding,
 * deleting or finishing the loading of a file only shows once the caller passes a new list.
 * FilesList runs inside FilesContent's scrolling column and adds its progress line and card
 * directly to that column. The Next button's enabled state and the progress count both come from
 * the loading flag of each item.
 */
package ui.prescriptionanalysis.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import app.theme.LocalAppColors
import app.theme.LocalAppTypography
import app.ui.clickableWithRipple as clickableItem
import app.theme.ChatTheme
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse.ResultFile
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ui.theme.ThemedContent
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun FilesContent(
    isBackEnabled: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    items: List<ResultFile>,
    onPickFileClick: () -> Unit,
    onNextClick: () -> Unit,
    onItemClick: (ResultFile) -> Unit,
    onItemDeleteClick: (ResultFile) -> Unit,
) {
    ThemedContent {
        // Read once and passed to TitledSection as well as used for this column, so the title bar
        // is filled with the same color as the screen behind it.
        val backgroundColor = LocalAppColors.current.background
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
        ) {
            // isBackEnabled goes in as TitledSection's enabled flag. Back and close are still two
            // separate callbacks.
            TitledSection(
                title = stringResource(ru.lordavel.lanrovex.R.string.prescription_analysis_files_title),
                enabled = isBackEnabled,
                onBackClick = onBackClick,
                onCloseClick = onCloseClick,
                backgroundColor = backgroundColor,
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding(),
            ) {
                InfoHeader(
                    modifier = Modifier.padding(top = 8.dp),
                )
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .padding(horizontal = 16.dp),
                    buttonType = ButtonStyle.LIGHT,
                    buttonSize = ButtonSize.M,
                    buttonShape = ButtonShape.DEFAULT,
                    text = stringResource(ru.lordavel.lanrovex.R.string.prescription_analysis_files_action_pick_files),
                    onClick = onPickFileClick,
                )

                // The top padding reaches only the progress text inside FilesList, because
                // FilesList applies this modifier to that text alone. If there are no items,
                // nothing is drawn and the gap disappears.
                FilesList(
                    modifier = Modifier.padding(top = 24.dp),
                    files = items,
                    onFileClick = onItemClick,
                    onFileDelete = onItemDeleteClick,
                )

                Spacer(modifier = Modifier.weight(1f))

                // Next is only available once there are files and none of them is still loading
                val isButtonEnabled = remember(items) {
                    // Worked example: items with loading flags [false, true] gives false; [false,
                    // false] gives true; an empty list gives false. The value is recomputed only
                    // when items is not equal to the previous list.
                    items.isNotEmpty() && items.none { it.loading }
                }

                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp)
                        .padding(horizontal = 16.dp),
                    buttonType = ButtonStyle.PRIMARY,
                    buttonSize = ButtonSize.M,
                    buttonShape = ButtonShape.DEFAULT,
                    enabled = isButtonEnabled,
                    text = stringResource(ru.lordavel.lanrovex.R.string.prescription_analysis_files_action_next),
                    onClick = onNextClick,
                )
            }
        }
    }
}

@Composable
fun InfoHeader(
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here: the outer horizontal padding is a margin outside the card, clip
    // comes before background so the surface fill has rounded corners, and the last padding insets
    // the two texts inside that fill.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalAppColors.current.surface)
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(ru.lordavel.lanrovex.R.string.prescription_analysis_files_info_title),
            color = LocalAppColors.current.textPrimary,
            textAlign = TextAlign.Start,
            style = LocalAppTypography.current.title16Medium,
        )
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(ru.lordavel.lanrovex.R.string.prescription_analysis_files_info_subtitle),
            color = LocalAppColors.current.textPrimary,
            textAlign = TextAlign.Start,
            style = LocalAppTypography.current.title16Medium,
        )
    }
}

/**
 * As a ColumnScope extension with no wrapper of its own, this adds its progress text and card
 * straight into the caller's column. Returning early leaves that column with nothing added.
 */
@Composable
fun ColumnScope.FilesList(
    modifier: Modifier = Modifier,
    files: List<ResultFile>,
    onFileClick: (ResultFile) -> Unit,
    onFileDelete: (ResultFile) -> Unit,
) {
    if (files.isEmpty()) return

    // Worked example: three files, one still loading, gives loadedCount 2, and the progress string
    // is formatted with 2 and 3.
    val loadedCount = remember(files) { files.count { !it.loading } }

    Text(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        text = stringResource(ru.lordavel.lanrovex.R.string.prescription_analysis_files_loading_progress, loadedCount, files.size),
        color = LocalAppColors.current.textSecondary,
        textAlign = TextAlign.Start,
        style = LocalAppTypography.current.bodyMedium,
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalAppColors.current.surface),
    ) {
        // Each row's clickable comes before its padding, so the whole padded row takes the tap.
        // The delete icon has its own clickable nested inside the row.
        files.forEachIndexed { index, file ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableItem { onFileClick(file) }
                    .padding(horizontal = 8.dp, vertical = 12.dp),
            ) {
                // The background is drawn before the padding, so the icon sits in the middle of an
                // 8dp tinted tile with rounded corners.
                Image(
                    painter = painterResource(ru.lordavel.lanrovex.R.drawable.ic_file_base_s),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(ChatTheme.colors.iconBackground)
                        .padding(8.dp),
                    colorFilter = ColorFilter.tint(ChatTheme.colors.iconAccent),
                )

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = file.name.orEmpty(),
                        color = ChatTheme.colors.textDefault,
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = ChatTheme.typography.bodyMedium,
                    )

                    // Because remember is called inside the loop, each row position keeps its own
                    // pair of formatters. The pair is created on that row's first composition, so
                    // the default locale at that moment stays in use for that row.
                    val (dateFormat, timeFormat) = remember {
                        Pair(
                            SimpleDateFormat("dd.MM.yy", Locale.getDefault()),
                            SimpleDateFormat("HH:mm", Locale.getDefault()),
                        )
                    }

                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(
                            ru.lordavel.lanrovex.R.string.prescription_analysis_result_file_subtitle,
                            file.fileSize.toString() + " KB",
                            file.fileExtension.orEmpty(),
                            file.createdAt?.let { dateFormat.format(it) } ?: "",
                            file.createdAt?.let { timeFormat.format(it) } ?: "",
                        ),
                        color = ChatTheme.colors.textHint,
                        textAlign = TextAlign.Start,
                        style = ChatTheme.typography.caption,
                    )
                }

                // The horizontal padding is a margin that cannot be tapped. The circle clip comes
                // before clickable so the ripple is round, and the inner 4dp padding widens the
                // touch area around the icon.
                Image(
                    painter = painterResource(ru.lordavel.lanrovex.R.drawable.ic_delete_m),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .clip(CircleShape)
                        .clickableItem { onFileDelete(file) }
                        .padding(4.dp),
                    colorFilter = ColorFilter.tint(ChatTheme.colors.iconDefault),
                )
            }

            // A divider is drawn only between rows, so three files get two dividers and a single
            // file gets none.
            if (index < files.size - 1) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(ChatTheme.colors.divider),
                )
            }
        }
    }
}
