/*
 * Builds the composable body of the insurance description screen: a full-size column painted with
 * the theme background, holding a titled top section and a crossfade between loading and content
 * states. Every input is captured when the lambda is created, so new values need a new lambda from
 * the caller.
 */
package app.insurance

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model4.InsuranceDescriptionData
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection as AppTopBar
import app.ui.ChatViewState

internal fun InsuranceDescriptionBodyLambda(
  isInternetAvailable: Boolean,
  onBackClick: () -> Unit,
  onCloseClick: () -> Unit,
  viewState: ChatViewState,
  policy: InsuranceDescriptionData?,
  onGetPdfClick: () -> Unit
): @Composable () -> Unit = {
  val backgroundColor = LocalChatColors.current.background
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(backgroundColor)
  ) {
    AppTopBar(
      title = stringResource(R.string.insurance_description_title),
      enabled = isInternetAvailable,
      onBackClick = onBackClick,
      onCloseClick = onCloseClick,
      backgroundColor = backgroundColor
    )
    // Animates whenever viewState changes. The content lambda receives the target state, while
    // policy stays whatever was captured here.
    Crossfade(
      targetState = viewState,
      content = InsuranceDescriptionContentLambda(
        policy = policy,
        onGetPdfClick = onGetPdfClick
      )
    )
  }
}
