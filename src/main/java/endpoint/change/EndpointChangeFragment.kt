package endpoint.change

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.edit
import app.injection.AppComponentImpl
import app.provider2.UpdateKey
import app.picker.EndpointList
import app.theming.ThemedContent
import app.ui.ComposeViews
import app.ui.fragment.BaseDutyFragment
import endpoint.Endpoint
import endpoint.EndpointManager
import h0.h_2
import ru.lordavel.lanrovex.App

class EndpointChangeFragment : BaseDutyFragment(0) {

  lateinit var endpointManager: EndpointManager

  /**
   * onCreateView reads endpointManager, so this must run first. Otherwise lateinit throws
   * UninitializedPropertyAccessException.
   */
  override fun D(savedInstanceState: Bundle?) {
    super.D(savedInstanceState)
    endpointManager = (App.instance.appComponent as AppComponentImpl).endpointManagerProvider.get()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val composeView: ComposeView = ComposeViews.createComposeView(this, Z())
    val ce = endpointManager.endpoints
    // Read once per view creation in this fixed order, so later changes to endpoints show only
    // after the view is recreated.
    val values = listOf(ce.first, ce.second, ce.third, ce.fourth)
    composeView.setContent(o0.b_2.c(1665222611, { composer: h_2, changed: Int ->
      if ((changed and 0xb) == 2 && composer.t()) {
        composer.y()
      } else {
        ThemedContent.wrap(o0.b_2.b(composer, 891897032, { innerComposer: h_2, innerChanged: Int ->
          if ((innerChanged and 0xb) == 2 && innerComposer.t()) {
            innerComposer.y()
          } else {
            EndpointList.content(8, innerComposer, values) { endpoint: Endpoint ->
              // Persist the chosen endpoint, then start over with a fresh history
              endpointManager.preferences.edit {
                // Stored as the enum ordinal, so reordering the constants of type changes which
                // endpoint a saved int selects.
                putInt("endpoint", endpoint.type.ordinal)
              }
              // edit without commit = true uses apply(), which updates the in-memory preferences
              // at once, so reads after this navigation see the new value.
              yn.e0_2.l(this@EndpointChangeFragment).q(qh.h_2.g(UpdateKey(0)))
            }
          }
        }), composer, 6)
      }
    }, true))
    return composeView
  }
}
