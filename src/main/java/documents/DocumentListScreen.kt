/*
 * Jetpack Compose UI for a list of agreements. DocumentListScreen wraps everything in the app
 * theme and a window-insets provider, then stacks a top bar over content that depends on
 * viewState. It forwards back, close, refresh and item clicks to the caller's lambdas.
 * DocumentList lays agreements out lazily with navigation-bar padding at the bottom, and
 * DocumentItem draws one rounded, clickable row with an icon and a title. None of these functions
 * holds state; the data and the view state both come in as parameters.
 */
package documents

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

import app.theme.LocalChatColors

import ui.theme.ThemedContent

import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.AgreementResponse
import ru.lordavel.lanrovex.ui.theme.component.TitledSection as ScreenTopBar

import app.ui.ChatViewState
import app.ui.clickableWithRipple

import androidx.compose.ui.text.font.FontWeight

@Composable
fun DocumentListScreen(
    isEnabled: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewState: ChatViewState,
    onRefresh: () -> Unit,
    onDocumentClick: (agreementId: String) -> Unit,
    documentList: List<AgreementResponse>,
) {
    ThemedContent {
        // ProvideWindowInsets must enclose this tree so that LocalWindowInsets, which DocumentList
        // reads for its navigation-bar padding, has live values instead of empty defaults.
        ProvideWindowInsets {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalChatColors.current.background),
            ) {
                ScreenTopBar(
                    title = stringResource(R.string.document_list_title),
                    enabled = isEnabled,
                    onBackClick = onBackClick,
                    onCloseClick = onCloseClick,
                    backgroundColor = LocalChatColors.current.background,
                )
                // DocumentsStateContent is first called with the list and the callbacks, and the
                // value it returns is then invoked with viewState, so what appears below the top
                // bar follows the current view state.
                DocumentsStateContent(
                    agreements = documentList,
                    onAgreementClick = onDocumentClick,
                    onRefresh = onRefresh,
                )(viewState)
            }
        }
    }
}

@Composable
fun DocumentList(
    documentList: List<AgreementResponse>,
    onDocumentClick: (agreementId: String) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        // Padding only for the bottom inset, plus extra spacing around the items
        contentPadding = rememberInsetsPaddingValues(
            LocalWindowInsets.current.navigationBars,
            false,
            false,
            false,
            true,
            8.dp,
            16.dp,
        ),
    ) {
        // Each agreement becomes one DocumentItem, and the click lambda is passed through
        // unchanged.
        items(documentList) { document ->
            DocumentItem(
                response = document,
                onDocumentClick = onDocumentClick,
            )
        }
    }
}

@Composable
fun DocumentItem(
    response: AgreementResponse,
    onDocumentClick: (agreementId: String) -> Unit,
) {
    val context = LocalContext.current
    // Modifier order matters here: the first padding is a margin outside the card, clip and
    // background shape the card, and clickableWithRipple comes after clip so the ripple stays
    // inside the rounded corners. The last padding is inner spacing around the icon and the title.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp,
            )
            .clip(RoundedCornerShape(6))
            .background(LocalChatColors.current.itemBackground)
            .clickableWithRipple(AgreementClickAction(response, onDocumentClick))
            .padding(
                start = 8.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 8.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(
                id = R.drawable.ic_document_24,
            ),
            contentDescription = null,
            modifier = Modifier,
            colorFilter = ColorFilter.tint(LocalChatColors.current.iconTint),
        )
        // weight(1f) gives the title all the row width left after the icon and the 8 dp gap, and a
        // null title is shown as an empty string.
        Text(
            modifier = Modifier
                .weight(1f),
            text = response.title ?: "",
            color = LocalChatColors.current.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
