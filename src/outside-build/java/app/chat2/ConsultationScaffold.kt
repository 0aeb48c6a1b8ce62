/*
 * Chooses between a loading view and the consultation content. With a null consultation it lays
 * out a box whose modifier includes LoadingBackground, holding e2_2.a drawn in the chat theme's
 * accent colour. Otherwise it forwards the stored callbacks, state and item list to
 * ConsultationChatUi.consultationStatusContent, together with a SetTrueAction built on showDialog
 * as the cancel-request callback.
 */
package app.chat2

import androidx.compose.ui.platform.g4_2
import androidx.compose.ui.platform.q1_2
import app.chat.ChatItem
import app.chat.ChatMessage
import app.consultation.Consultation
import app.theme.AppColors
import app.theme.ChatTheme
import app.ui.ChatViewState
import ui.menu.e2_2
import h0.h_2
import h0.n1_2
import w.t1_2

class ConsultationScaffold(
  private val onDismiss: () -> Unit,
  private val onConfirm: () -> Unit,
  private val onRetry: () -> Unit,
  private val onClose: () -> Unit,
  private val appState: ChatViewState,
  private val items: List<ChatItem>,
  private val onItemClick: (ChatMessage) -> Unit,
  private val title: String,
  private val onQueryChange: (String) -> Unit,
  private val onAction: () -> Unit,
  private val onSecondaryAction: () -> Unit,
  private val isLoading: Boolean,
  private val parentChanged: Int,
  private val parentChanged1: Int,
  private val showDialog: n1_2<Boolean>,
) : (Consultation?, h_2, Int) -> Unit {

  override fun invoke(consultation: Consultation?, composer: h_2, changed: Int) {
    if (consultation == null) {
      // Full-screen progress indicator while there is no consultation yet
      composer.e(924199007)
      val modifier = t0.e_2.b(t1_2.f(t0.f_2.a_2), LoadingBackground())
      val measurePolicy = cg.d_2.d(composer, 733328855, t0.a_2.a_3.e, false, composer, -1323940314)
      val density = composer.B(q1_2.e_4) as h2.c_2
      val layoutDirection = composer.B(q1_2.k_3) as h2.l_2
      val viewConfiguration = composer.B(q1_2.p_4) as g4_2
      val nodeFactory = n1.g_2.a_2.b_4
      val materialized = l1.r_2.a(modifier)
      // When composer.w() is not an h0.d_2, ag.b_2.A() runs and a NullPointerException follows, so
      // nothing below is emitted.
      if (composer.w() !is h0.d_2<*>) {
        ag.b_2.A()
        throw NullPointerException()
      }
      composer.s()
      if (composer.n()) {
        composer.f(nodeFactory)
      } else {
        composer.A()
      }
      composer.v()
      yn.i_2.z0(composer, measurePolicy, n1.g_2.a_2.e_4)
      yn.i_2.z0(composer, density, n1.g_2.a_2.d_4)
      yn.i_2.z0(composer, layoutDirection, n1.g_2.a_2.f)
      androidx.appcompat.widget.o_2.f(
        0,
        materialized,
        ba.d_2.a(composer, viewConfiguration, n1.g_2.a_2.g, composer),
        composer,
        2058660585,
      )
      // The colours read from ChatTheme.LocalChatColors must be an AppColors, otherwise the cast
      // throws.
      e2_2.a(0.0f, 0, 0, 29, (composer.B(ChatTheme.LocalChatColors) as AppColors).accent, 0L, composer, null)
      androidx.fragment.app.p_2.l(composer)
    } else {
      composer.e(924199434)
      composer.e(-492369756)
      var cancelRequest = composer.g()
      // The action is created only while the slot holds h_2.a_2.a and is never rebuilt, so it
      // keeps the showDialog captured on first composition.
      if (cancelRequest === h_2.a_2.a) {
        cancelRequest = SetTrueAction(showDialog)
        composer.C(cancelRequest)
      }
      composer.H()
      // Shifting right by 9 realigns the parent bits before masking. For example, parentChanged
      // 0xE000 becomes 0x70, which mask 0x70 keeps.
      val changedShifted = parentChanged shr 9
      // After this shift, mask 0xe000000 takes parentChanged1 bits 4-6 and mask 0x70000000 takes
      // bits 7-9.
      val changed1ShiftedLeft = parentChanged1 shl 21
      // Masks 0xe, 0x70 and 0x380 take parentChanged1 bits 10-12, 13-15 and 16-18.
      val changed1ShiftedRight = parentChanged1 shr 9
      ConsultationChatUi.consultationStatusContent(
        consultation = consultation,
        onDismiss = onDismiss,
        onConfirm = onConfirm,
        onCancelRequest = cancelRequest as () -> Unit,
        onRetry = onRetry,
        onClose = onClose,
        appState = appState,
        items = items,
        onItemClick = onItemClick,
        title = title,
        onQueryChange = onQueryChange,
        onAction = onAction,
        onSecondaryAction = onSecondaryAction,
        isLoading = isLoading,
        composer = composer,
        changed = (changedShifted and 0x70) or 0x1000c08 or (changedShifted and 0x380) or
          (changedShifted and 0xe000) or (changedShifted and 0x70000) or 0 or (changedShifted and 0x380000) or
          (changed1ShiftedLeft and 0xe000000) or (changed1ShiftedLeft and 0x70000000),
        changed1 = (changed1ShiftedRight and 0xe) or (changed1ShiftedRight and 0x70) or
          (changed1ShiftedRight and 0x380),
      )
      composer.H()
    }
  }
}
