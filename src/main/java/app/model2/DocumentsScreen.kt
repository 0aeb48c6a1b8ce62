/*
 * Composables for a documents screen built from DoctorDetailDocument items. DocumentsScreen adds
 * no state of its own: it wraps DocumentsScreenContent in the themed and screen containers and
 * passes the title, enabled flag, documents and callbacks straight through, with onCloseClick
 * given as onRetry. DocumentCard draws one document as a rounded card showing the title, subtitle
 * and year, plus a button that hands that same document to onDocumentClick. Null title, subtitle
 * or date show as empty text rather than hiding the row.
 */
package app.model2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.container.ContentContainer as ScreenContainer
import app.theme.LocalAppColors
import java.text.SimpleDateFormat
import java.util.Locale
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

/**
 * The list of documents and the click handler reach the content unchanged; filtering or ordering
 * is not done here.
 */
@Composable
fun DocumentsScreen(
    enabled: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    title: String,
    documents: List<DoctorDetailDocument>,
    onDocumentClick: (DoctorDetailDocument) -> Unit
) {
    ui.theme.ThemedContainer {
        ScreenContainer {
            // The close button jumps back to the root of the sheet.
            DocumentsScreenContent(
                title = title,
                onBackClick = onBackClick,
                onRetry = onCloseClick,
                enabled = enabled,
                documents = documents,
                onDocumentClick = onDocumentClick
            )
        }
    }
}

/**
 * The caller's modifier comes first in the chain, so any size or offset it sets applies outside
 * the card's own padding and background.
 */
@Composable
fun DocumentCard(
    modifier: Modifier = Modifier, document: DoctorDetailDocument, onDocumentClick: (DoctorDetailDocument) -> Unit
) {
    // Only the year of the document date is shown.
    val formatYear = remember { SimpleDateFormat("yyyy", Locale.getDefault()) }
    // A null date gives an empty string. For example, a date in 2021 becomes "2021". The formatter
    // is remembered, so it is built once per card in composition.
    val dateStr = document.date?.let { formatYear.format(it) }.orEmpty()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalAppColors.current.cardBackground)
            .padding(16.dp)
        ) {
        // The title is capped at two lines and ends with an ellipsis when longer.
        Text(
            text = document.title.orEmpty(),
            modifier = Modifier.fillMaxWidth(),
            color = LocalAppColors.current.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The subtitle takes weight 1f, so the date keeps its natural width at the right and the
        // subtitle wraps in the remaining space, with an 8dp gap between them.
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = document.subtitle.orEmpty(),
                modifier = Modifier.weight(1f),
                color = LocalAppColors.current.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
            Text(
                text = dateStr,
                modifier = Modifier.align(Alignment.Bottom),
                color = LocalAppColors.current.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The click passes the whole document object, not an index, to onDocumentClick.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            buttonType = ButtonStyle.LIGHT,
            buttonSize = ButtonSize.S,
            buttonShape = ButtonShape.DEFAULT,
            text = "Посмотреть документы",
            onClick = { onDocumentClick(document) },
            iconStart = R.drawable.ic_visibility_s
        )
    }
}
