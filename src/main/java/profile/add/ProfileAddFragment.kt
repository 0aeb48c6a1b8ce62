/*
 * Shows the add-profile form in Compose and wires it to ProfileAddViewModel. onCreate sets the
 * factory, and every later read of the view model uses it. onCreateView turns the view model's
 * LiveData into Compose state and passes small action objects that each hold this fragment.
 * onViewCreated seeds three empty name fields and the Idle state, hands the bottom sheet backstack
 * to the view model, and shows a success dialog on each dismiss event.
 */
package profile.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.base.BaseDutyFragment
import app.navigation.fragments.AnalyticsConstants
import profile.add.NameInputType.FIRSTNAME
import profile.add.NameInputType.LASTNAME
import profile.add.NameInputType.MIDDLE_NAME
import app.dialogs.TitleDialogFragment
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import app.ui.ChatViewState
import androidx.lifecycle.lifecycleScope
import app.ui.createComposeView

class ProfileAddFragment : BaseDutyFragment(0) {

    companion object {
        private const val REQUEST_CODE = 0
    }

    /**
     * Must be assigned before the first read of viewModel, because the viewModels delegate reads
     * it on first access.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: ProfileAddViewModel by viewModels { viewModelFactory }

    /**
     * Lazy because requireContext throws until the fragment is attached; the first read happens
     * during onCreateView.
     */
    val bottomSheetBackstack by lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = App.instance.appComponent.createPluginRegistry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(this, requireContext()).also { composeView ->
            val blockBottomSheets = AnalyticsConstants.hasMultipleEntries(bottomSheetBackstack)
            composeView.setContent {
                // observeAsState yields null until the LiveData has a value, so the call below
                // falls back to Loading and an empty list.
                val state = viewModel.state.observeAsState()
                val profilesList = viewModel.profilesMap.map(MapValuesToList).observeAsState()
                val sexEnabled = viewModel.sexEnabled.observeAsState()
                val date = viewModel.birthDate.observeAsState()
                // The actions keep the fragment and read viewModel only when invoked, so they
                // always act on current values.
                ProfileFormContent(
                    blockBottomSheets,
                    BackPressedAction(this),
                    ClearBottomSheetAction(this),
                    state.value ?: ChatViewState.Loading,
                    profilesList.value ?: emptyList(),
                    NameInputChangeAction(this),
                    sexEnabled.value,
                    ToggleAction(this),
                    date.value,
                    DatePickerAction(this, date),
                    SubmitAction(this)
                )
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and
        // re-added with a new view.
        viewModel.dismissEvents.observe(viewLifecycleOwner) {
            val fragmentManager = requireActivity().supportFragmentManager
            // Show the success dialog only once
            if (fragmentManager.findFragmentByTag("c0") == null) {
                val title = getString(R.string.profile_add_success)
                val arguments = Bundle()
                arguments.putString("ARG_TITLE", title)
                val dialog = TitleDialogFragment()
                dialog.arguments = arguments
                dialog.show(requireActivity().supportFragmentManager, "c0")
            }
        }

        viewModel.apply {
            this@ProfileAddFragment.lifecycleScope
            val backstack = this@ProfileAddFragment.bottomSheetBackstack
            key as ProfileAddScreenKey
            bottomSheetBackstack = backstack
            // Resets every name to empty each time the view is created; linkedMapOf keeps last,
            // first, then middle name in insertion order.
            profilesMap.value = linkedMapOf(
                LASTNAME to NameInputItem(
                    LASTNAME,
                    R.string.profile_add_lastname_title,
                    ""
                ),
                FIRSTNAME to NameInputItem(
                    FIRSTNAME,
                    R.string.profile_add_firstname_title,
                    ""
                ),
                MIDDLE_NAME to NameInputItem(
                    MIDDLE_NAME,
                    R.string.profile_add_middle_name_title,
                    ""
                )
            )
            // Replaces the Loading fallback the form uses before state has a value.
            state.value = ChatViewState.Idle
        }
    }

}
