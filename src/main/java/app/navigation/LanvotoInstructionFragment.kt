/*
 * Fragment that shows NavigationScaffold in a Compose view. It takes the warning flag from its
 * LanvotoInstructionKey and pops the bottom sheet backstack on continue.
 */
package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.createComposeView
import app.ui.base.BaseFragment

class LanvotoInstructionFragment : BaseFragment() {
  /**
   * Lazy so requireContext runs only after the fragment is attached.
   */
  private val viewModelLazy = lazy { getBottomSheetBackstack(requireContext()) }

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = createComposeView(requireContext())
    view.setContent {
      // remember reads the key once and keeps the flag across recompositions.
      val showNeedThreeMeasurementWarning = remember { getKey<LanvotoInstructionKey>().showNeedThreeMeasurementWarning }
      NavigationScaffold(
        onContinue = viewModelLazy.value::pop,
        showNeedThreeMeasurementWarning = showNeedThreeMeasurementWarning
      )
    }
    return view
  }
}
