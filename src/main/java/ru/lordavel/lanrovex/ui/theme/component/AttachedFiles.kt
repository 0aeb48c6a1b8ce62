/*
 * Shows the attached files as small tiles in a wrapping row, followed by an "attach file" button
 * that is always visible. Selection is owned by the caller. attachedFilesSection compares each
 * file with `selected` and passes the result to fileItem as a Boolean. A selected tile swaps its
 * background and name for a delete icon. Tile taps go out through onFileClick and delete taps
 * through onFileDeleteClick. What happens to the selection after either tap is up to the caller's
 * handlers.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.flowlayout.FlowRow
import app.consultation.detail.FileModel
import app.theme.LocalChatColors
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.R

/**
 * Секция "Прикрепленные файлы"
 *
 * @param modifier модификатор секции
 * @param files список прикрепленных файлов
 * @param selected выбранный файл (удаление)
 * @param onFileClick событие нажатие на файл (выбрать/снять выбор)
 * @param onAttachBtnClick событие нажатия на кнопку "прикрепить файл"
 * @param onFileDeleteClick событие нажатия на иконку "удалить файл"
 */
@Composable
fun attachedFilesSection(
    modifier: Modifier = Modifier,
    files: List<FileModel>,
    selected: FileModel?,
    onFileClick: (FileModel) -> Unit,
    onAttachBtnClick: () -> Unit,
    onFileDeleteClick: (FileModel) -> Unit,
) {
    Column(
        modifier = modifier
    ) {
        // With an empty list, the header and the tile row are skipped entirely, so only the attach
        // button is left in the column.
        if (files.isNotEmpty()) {
            Text(
                text = stringResource(id = R.string.attached_files),
                color = LocalChatColors.current.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
            )
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 14.dp, top = 6.dp, end = 14.dp)
            ) {
                // Selection is decided with `==`, so two equal FileModel entries in the list would
                // both be drawn as selected.
                files.forEach { file ->
                    fileItem(
                        file = file,
                        onClick = onFileClick,
                        selected = selected == file,
                        onDeleteClick = onFileDeleteClick
                    )
                }
            }
        }
        // The top gap is 6.dp only when tiles sit above the button, and 0.dp otherwise. Padding
        // placed before clip and clickable acts as an outer margin. The padding placed after them
        // lies inside the ripple area, so the rounded ripple covers the icon and label plus the
        // 8.dp and 6.dp inset.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = if (files.isNotEmpty()) 6.dp else 0.dp,
                    start = 16.dp,
                    end = 16.dp
                )
                .clip(RoundedCornerShape(8.dp))
                .clickableWithRipple {
                    onAttachBtnClick()
                }
                .padding(
                    horizontal = 8.dp,
                    vertical = 6.dp
                )
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_appointment_attach_24),
                contentDescription = null,
                colorFilter = ColorFilter.tint(LocalChatColors.current.iconTint)
            )
            // weight(1f) gives the label all the row width left after the icon.
            Text(
                text = stringResource(R.string.appointment_create_attach_file),
                color = LocalChatColors.current.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp, top = 4.dp, bottom = 4.dp)
            )
        }
    }
}

/**
 * Файл в списке прикрепленных файлов
 *
 * @param file прикрепленный файл
 * @param onClick событие нажатие на файл (выбрать/снять выбор)
 * @param selected выбранный файл (удаление)
 * @param onDeleteClick событие нажатия на иконку "удалить файл"
 */
@Composable
fun fileItem(
    file: FileModel,
    onClick: (FileModel) -> Unit,
    selected: Boolean,
    onDeleteClick: (FileModel) -> Unit,
) {
    // The outer padding is applied before clip and clickable, so it spaces the tiles in the
    // FlowRow and stays outside the 4.dp rounded ripple.
    Box(
        modifier = Modifier
            .padding(horizontal = 2.dp, vertical = 2.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickableWithRipple {
                onClick(file)
            }
    ) {
        // A selected tile shows only the delete icon, without the file name. The icon has its own
        // clickable, so a tap on it is handled there and calls onDeleteClick instead of the box's
        // onClick.
        if (selected) {
            Image(
                painter = painterResource(id = R.drawable.ic_delete_attached_file),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(40.dp)
                    .clickableWithRipple {
                        onDeleteClick(file)
                    }
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_file_bg),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(40.dp)
            )
            // The name is drawn over the 40.dp background in a 35.dp column, less 2.dp padding on
            // each side, and is cut to two lines. A null name shows as empty text.
            Text(
                text = file.name ?: "",
                color = LocalChatColors.current.textColor,
                fontSize = 9.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 12.sp,
                maxLines = 2,
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(35.dp)
                    .padding(start = 2.dp, end = 2.dp)
            )
        }
    }
}
