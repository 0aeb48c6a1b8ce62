/*
 * Lays out a full-size column with a titled header above a lazy list of document cards, both on
 * the chat background colour. The header's close action is wired to onRetry, and each card
 * receives the shared onDocumentClick.
 */
package app.model2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalChatColors
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

@Composable
fun DocumentsScreenContent(
    title: String,
    onBackClick: () -> Unit,
    onRetry: () -> Unit,
    enabled: Boolean,
    documents: List<DoctorDetailDocument>,
    onDocumentClick: (DoctorDetailDocument) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalChatColors.current.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitledSection(
            title = title,
            onBackClick = onBackClick,
            onCloseClick = onRetry,
            enabled = enabled,
            backgroundColor = LocalChatColors.current.background
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = rememberInsetsPaddingValues(LocalWindowInsets.current.navigationBars)
        ) {
            // Items are indexed by position, so an empty list shows only the header. Each card
            // gets 8 dp of top padding as spacing from the item above it.
            items(documents.size) { index ->
                DocumentCard(
                    modifier = Modifier.padding(top = 8.dp),
                    document = documents[index],
                    onDocumentClick = onDocumentClick
                )
            }
        }
    }
}
