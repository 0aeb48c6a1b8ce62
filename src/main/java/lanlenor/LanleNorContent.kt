/*
 * Renders the specialization screen body according to the view state. Content shows the info texts
 * above the clickable specialization list, Loading shows a centred spinner, and any other state
 * draws nothing.
 */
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
import androidx.compose.foundation.layout.padding
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

@Composable
fun LanleNorContent(
  state: ChatViewState,
  setSpecializations: List<Specialization>,
  onSpecializationClick: (Specialization) -> Unit
) {

  // Content and Loading are the only states with UI here; the else branch leaves the area empty.
  when(state) {
    ChatViewState.Content -> {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        InfoTexts()
        SpecializationList(
          specializations = setSpecializations,
          onSpecializationItemClick = onSpecializationClick
        )
      }
    }
    ChatViewState.Loading -> {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .composed {
            // composed lets this modifier read window insets. The padding follows the navigation
            // bars on start, end and bottom only, because the top flag is false, and it adds no
            // extra offset.
            this.padding(
              rememberInsetsPaddingValues(LocalWindowInsets.current.navigationBars, true, false, true, true, 0.dp, 0.dp)
            )
          },
        contentAlignment = Alignment.Center
      ) {
        // The spinner colour comes from the theme's chat colours rather than a fixed value.
        CircularProgressIndicator(
          color = LocalChatColors.current.progressColor
        )
      }
    }
    else -> {}
  }

}
