/*
 * Returns the crossfade content for a given view state, choosing between the policy details and a
 * centered progress spinner.
 */
package app.insurance

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.navigationBarsPadding
import app.model4.InsuranceDescriptionData
import app.theme.LocalChatColors
import app.ui.ChatViewState

internal fun InsuranceDescriptionContentLambda(
  policy: InsuranceDescriptionData?,
  onGetPdfClick: () -> Unit
): @Composable (ChatViewState) -> Unit = { viewState ->
  if (viewState == ChatViewState.Ready && policy != null) {
    InsuranceDescriptionContent(policy, onGetPdfClick)
  } else {
    Box(
      modifier = Modifier
        .fillMaxSize()
        .composed { navigationBarsPadding() },
      contentAlignment = Alignment.Center
    ) {
      CircularProgressIndicator(color = LocalChatColors.current.accent)
    }
  }
}
