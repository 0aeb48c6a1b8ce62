/*
 * Shows the four endpoints held by the endpoint manager in a Compose list and stores the one the
 * user picks. The manager is fetched from the app's dependency component in onCreate, so it is set
 * before onCreateView reads its endpoints. A pick writes the endpoint type's ordinal to
 * preferences and then replaces the back stack history with a single UpdateKey.
 */
package endpoint.change

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.edit
import app.base.BaseDutyFragment
import app.injection.AppComponent2
import app.picker.EndpointList
import app.provider2.UpdateKey
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.navigator.Navigator
import endpoint.Endpoint
import endpoint.EndpointManager
import ru.lordavel.lanrovex.App
import ui.theme.ThemedContent

class EndpointChangeFragment : BaseDutyFragment(0) {

  lateinit var endpointManager: EndpointManager

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    endpointManager = (App.instance.appComponent as AppComponent2).endpointManagerProvider.get()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val composeView = ComposeView(requireContext())
    val ce = endpointManager.endpoints
    // Exactly these four slots are offered, in order from first to fourth.
    val values = listOf(ce.first, ce.second, ce.third, ce.fourth)
    composeView.setContent {
      ThemedContent {
        EndpointList(values) { endpoint: Endpoint ->
          // Persist the chosen endpoint, then start over with a fresh history
          endpointManager.preferences.edit {
            // Only the enum ordinal is saved, so reordering the endpoint type enum changes what
            // stored values mean.
            putInt("endpoint", endpoint.type.ordinal)
          }
          Navigator.getBackstack(requireContext()).replaceHistory(History.of(UpdateKey(0)))
        }
      }
    }
    return composeView
  }
}
