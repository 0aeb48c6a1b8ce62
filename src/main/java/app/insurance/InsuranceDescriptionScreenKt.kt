/*
 * Lays out the insurance description screen. The public entry point wraps the body in a container
 * and a window-insets provider. The detail composable shows a scrolling title and HTML
 * description, with an optional PDF button pinned to the bottom. The button's measured height is
 * fed back as bottom padding of the scroll column, so the last lines can scroll above it.
 */
package app.insurance

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import app.model4.InsuranceDescriptionData
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.HtmlText
import ru.lordavel.lanrovex.ui.theme.component.StyledButton
import app.container.ContentContainer as ScreenContent
import app.ui.ChatViewState

@Composable
fun InsuranceDescriptionScreen(
  isInternetAvailable: Boolean,
  onBackClick: () -> Unit,
  onCloseClick: () -> Unit,
  viewState: ChatViewState,
  policy: InsuranceDescriptionData?,
  onGetPdfClick: () -> Unit
) {
  ScreenContent {
    // Insets are provided here so that the navigationBarsPadding calls inside the body and content
    // have values to read.
    ProvideWindowInsets(
      content = InsuranceDescriptionBodyLambda(
        isInternetAvailable = isInternetAvailable,
        onBackClick = onBackClick,
        onCloseClick = onCloseClick,
        viewState = viewState,
        policy = policy,
        onGetPdfClick = onGetPdfClick
      )
    )
  }
}

@Composable
internal fun InsuranceDescriptionContent(
  policy: InsuranceDescriptionData,
  onGetPdfClick: () -> Unit
) {
  // Starts at zero, so the first frame has no bottom padding. Once the button is measured, the new
  // size triggers a recomposition with the real height.
  val buttonSize = remember { mutableStateOf(IntSize.Zero) }
  // The button lies over the bottom of the text, so the text gets that much bottom padding
  val buttonHeight = with(LocalDensity.current) { buttonSize.value.height.toDp() }
  Box(modifier = Modifier.fillMaxSize()) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .composed { navigationBarsPadding() }
        .padding(bottom = buttonHeight)
    ) {
      Text(
        text = policy.title.orEmpty(),
        modifier = Modifier
          .fillMaxWidth()
          .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        color = LocalChatColors.current.textPrimary,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        lineHeight = 26.sp,
        overflow = TextOverflow.Ellipsis
      )
      HtmlText(
        Modifier
          .fillMaxWidth()
          .padding(start = 16.dp, top = 24.dp, end = 16.dp),
        policy.description.orEmpty(),
        16.sp,
        20.sp,
        LocalChatColors.current.textPrimary
      )
    }
    // With no pdfUrl the button is never composed, so buttonSize stays zero and the column gets no
    // extra bottom padding.
    if (policy.pdfUrl != null) {
      StyledButton(
        modifier = Modifier
          .fillMaxWidth()
          .align(Alignment.BottomCenter)
          .onSizeChanged { buttonSize.value = it }
          .composed { navigationBarsPadding() }
          .padding(16.dp),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
        title = stringResource(R.string.insurance_description_action_pdf),
        onClick = onGetPdfClick
      )
    }
  }
}
