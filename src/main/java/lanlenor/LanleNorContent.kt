package lanlenor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import app.model4.Specialization
import app.theme.LocalChatColors
import app.ui.ChatViewState
import style.LocalFieldStyles
import style.rippleStyleToPadding
import utils.applyPadding

@Composable
fun LanleNorContent(
  state: ChatViewState,
  setSpecializations: List<Specialization>,
  onSpecializationClick: (Specialization) -> Unit
) {

  // Only Content and Loading draw anything; every other state leaves this slot empty.
  when(state) {
    ChatViewState.Content -> {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        InfoTexts()
        SpecializationList(
          setSpecializations = setSpecializations,
          onSpecializationClick = onSpecializationClick
        )
      }
    }
    ChatViewState.Loading -> {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .composed {
            this.applyPadding(
              rippleStyleToPadding(LocalFieldStyles.current.fullWidthStyle(), true, false, true, true, 0.dp, 0.dp)
            )
          },
        contentAlignment = Alignment.Center
      ) {
        CircularProgressIndicator(
          color = LocalChatColors.current.progressColor
        )
      }
    }
    else -> {}
  }

}
