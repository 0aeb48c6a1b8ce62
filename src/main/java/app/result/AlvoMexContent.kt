/*
 * Lays out the result screen as one scrollable column: a titled header with back navigation, the
 * result card, and two buttons at the bottom. The caller owns expandedState, and it drives the
 * reset confirmation dialog. The reset button sets it true through ShowExpandedAction. The
 * dialog's negative button clears it, and the positive button clears it and then calls
 * onResetClick. The caller's showDialog flag shows the Bluetooth enable dialog for the GARDAREX
 * device, separately from the reset flow.
 */
package app.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.medical.DeviceType
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ActionButton
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showResetExaminationDialog

@Composable
internal fun AlvoMexContent(
  expandedState         : MutableState<Boolean>
  ,onBackClick          : () -> Unit
  ,onResetClick         : () -> Unit
  ,onCloseClick         : () -> Unit
  ,dialogOnCancelClick  : () -> Unit
  ,onNextClick          : () -> Unit
  ,showDialog           : Boolean
  ,result               : String
) {
  // reading the state through delegation makes this composable observe it, so any write to
  // expandedState recomposes it and shows or hides the reset dialog below
  val expanded   by      expandedState
  // modifier order matters here: the insets padding comes before background and scroll, so the
  // colored background and the scrolling area both sit inside the navigation-bar padding
  Column(
    modifier            = Modifier
                            .fillMaxSize()
                            .composed(factory = InsetsModifier)
                            .background(LocalAppColors.current.background)
                            .verticalScroll(rememberScrollState())
  ) {
    TitledSection(
      title             = stringResource(R.string.lanvoto_result_title)
      ,showBack         = true
      ,onBackClick      = onBackClick
      ,color            = LocalAppColors.current.background
    )
    Spacer(modifier     = Modifier.height(16.dp))
    GardarexResult(
      modifier          = Modifier.padding(horizontal = 16.dp)
      ,result           = result
    )
    Spacer(modifier     = Modifier.weight(1f))
    Column(
      modifier          = Modifier.padding(bottom = 16.dp)
    ) {
      // the reset button does not reset anything itself; it only opens the confirmation dialog by
      // setting expandedState to true
      ActionButton(
        modifier          = Modifier
                              .fillMaxWidth()
                              .padding(horizontal = 16.dp)
        ,contentPadding   = PaddingValues(vertical = 12.dp)
        ,title            = stringResource(R.string.lanvoto_result_reset)
        ,backgroundColor  = LocalAppColors.current.backgroundSecondary
        ,textColor        = LocalAppColors.current.textPrimary
        ,fontSize         = 16.sp
        ,lineHeight       = 20.sp
        ,shape            = RoundedCornerShape(8.dp)
        ,onClick          = remember(expandedState) { ShowExpandedAction(expandedState) }
      )
      Spacer(modifier   = Modifier.height(16.dp))
      // continue forwards straight to the caller's onNextClick, with no dialog in between
      Button(
        modifier        = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
        ,buttonType     = ButtonStyle.PRIMARY
        ,buttonSize     = ButtonSize.M
        ,buttonShape    = ButtonShape.DEFAULT
        ,text           = stringResource(R.string.lanvoto_result_continue)
        ,onClick        = onNextClick
      )
    }
  }
  // the positive action is also keyed on onResetClick, so a new callback from the caller replaces
  // the remembered action instead of staying hidden behind a stale one
  if(expanded) showResetExaminationDialog(
    onPositive          = remember(expandedState, onResetClick) { DismissAndConfirmAction(expandedState, onResetClick) }
    ,onNegative         = remember(expandedState) { HideExpandedAction(expandedState) }
  )
  // the caller controls this flag, not this composable; cancel goes to dialogOnCancelClick and the
  // settings button goes to onCloseClick
  if(showDialog) showBluetoothEnableDialog(
    onCancelClick       = dialogOnCancelClick
    ,onSettingsClick    = onCloseClick
    ,device             = DeviceType.GARDAREX
  )
}
