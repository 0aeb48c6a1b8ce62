/*
 * Builds the result screen. GardarexResult draws a rounded card with the large result value on the
 * left and a column beside it holding the title and unit strings. AlvoMexScreen owns the dialog
 * flag and wraps the content in the app theme container and a window-insets provider. It passes
 * every callback and value through to AlvoMexContent unchanged.
 */
package app.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.insets.ProvideWindowInsets
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R
import ui.theme.ThemedContainer

/**
 * clip comes before background so the card color takes the 8dp rounded shape; in the other order
 * the corners would stay square
 */
@Composable
fun GardarexResult(
    modifier  : Modifier = Modifier
    ,result   : String
) = Row(
  modifier              = modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(LocalAppColors.current.cardBackground)
) {
  Spacer(modifier       = Modifier.width(16.dp))
  // the 39dp vertical padding around the 48sp value gives the row its height, and the title column
  // is centered against it; for example, "42" (length 2) gets 28dp of extra start padding, "120"
  // (length 3) gets none, and an empty result also counts as short
  Text(
    text                = result
    // values shorter than three characters get extra start padding
    ,modifier           = Modifier
                            .padding(vertical = 39.dp)
                            .padding(start = if(result.length<3) 28.dp else 0.dp)
    ,color              = LocalAppColors.current.textPrimary
    ,fontSize           = 48.sp
    ,fontWeight         = FontWeight.Bold
    ,fontFamily         = FontFamily.SansSerif
  )
  Spacer(modifier       = Modifier.width(16.dp))
  // centered vertically so the two label lines sit level with the middle of the large value
  Column(
    modifier            = Modifier.align(Alignment.CenterVertically)
  ) {
    Text(
      text              = stringResource(R.string.gardarex_result_title)
      ,color            = LocalAppColors.current.textSecondary
      ,fontSize         = 16.sp
      ,fontWeight       = FontWeight.SemiBold
    )
    Spacer(modifier     = Modifier.height(8.dp))
    Text(
      text              = stringResource(R.string.gardarex_result_unit)
      ,color            = LocalAppColors.current.textPrimary
      ,fontSize         = 16.sp
      ,fontWeight       = FontWeight.Medium
    )
  }
}

/**
 * screen entry point: it creates the dialog state and passes the caller's result and callbacks
 * through to AlvoMexContent.
 */
@Composable
fun AlvoMexScreen(
  onBackClick           : () -> Unit
  ,result               : String
  ,onResetClick         : () -> Unit
  ,onCloseClick         : () -> Unit
  ,dialogOnCancelClick  : () -> Unit
  ,showDialog           : Boolean
  ,onNextClick          : () -> Unit
) {
  // held with remember rather than rememberSaveable, so the open dialog survives recomposition but
  // goes back to false when the composition is recreated
  val expandedState     = remember { mutableStateOf(false) }
  ThemedContainer {
    // supplies the LocalWindowInsets that InsetsModifier reads in AlvoMexContent; without this
    // provider the navigation-bar padding would not reflect the real window insets
    ProvideWindowInsets {
      AlvoMexContent(
        expandedState         = expandedState
        ,onBackClick          = onBackClick
        ,onResetClick         = onResetClick
        ,onCloseClick         = onCloseClick
        ,dialogOnCancelClick  = dialogOnCancelClick
        ,onNextClick          = onNextClick
        ,showDialog           = showDialog
        ,result               = result
      )
    }
  }
}
