/*
 * Hosts one ComposeView that shows either the profile form or the agreement screen, depending on
 * whether the agreement view model has a view state yet. onViewCreated links the two view models:
 * the agreement side gets the main navigator's backstack, and the profile side's onFilled points
 * at the agreement fetch, so a filled profile leads into the agreements.
 */
package app.person

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import agreement.AcceptClickContinuation
import agreement.AgreementScreen
import agreement.AgreementViewModel
import androidx.lifecycle.lifecycleScope
import app.base.BaseDutyFragment
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.ChatViewState
import com.zhuinden.simplestack.navigator.Navigator
import java.util.Calendar
import kotlinx.coroutines.launch
import pdf.PdfScreenKey
import ru.lordavel.lanrovex.App

/**
 * The step between sign-in and the main flow: the form for what the profile still lacks, then the
 * agreements not yet signed. AgreementViewModel moves on to the main flow when none are left.
 */
class ProfileDataFragment : BaseDutyFragment() {

    /**
     * Both view models come from the app component's factory and are scoped to this fragment, so
     * they outlive a recreated view.
     */
    private val viewModel: ProfileViewModel by viewModels { App.instance.appComponent.viewModelFactory() }
    private val agreementViewModel: AgreementViewModel by viewModels { App.instance.appComponent.viewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val agreementState by agreementViewModel.viewState.observeAsState()
                val agreements by agreementViewModel.agreements.observeAsState()
                // A null agreement state means the agreement step hasn't begun, so the form shows
                // instead. The Loading fallback below is there only because a delegated property
                // can't be smart-cast.
                if (agreementState != null) {
                    // PDF links open on the bottom sheet backstack, and accepting runs
                    // AcceptClickContinuation in the fragment's lifecycle scope.
                    AgreementScreen(
                        viewState = agreementState ?: ChatViewState.Loading,
                        agreements = agreements.orEmpty(),
                        onDocumentUrlClick = { url -> requireContext().getBottomSheetBackstack().goTo(PdfScreenKey(url)) },
                        onActionClick = { lifecycleScope.launch { agreementViewModel.AcceptClickContinuation() } },
                    )
                } else {
                    // The form reads the profile view model's Compose states directly, so each
                    // edit written back through the lambdas recomposes it.
                    ProfileInputForm(
                        viewModel.viewState.value,
                        viewModel.lastname.value, { viewModel.lastname.value = it },
                        viewModel.firstName.value, { viewModel.firstName.value = it },
                        viewModel.middleName.value, { viewModel.middleName.value = it },
                        viewModel.sex.value, { viewModel.sex.value = it },
                        viewModel.birthdate.value, { viewModel.birthdate.value = it },
                        ::showBirthdatePicker,
                        viewModel.isBirthdateValid,
                        viewModel.isAgeValid,
                        viewModel.policyId.value,
                        viewModel.snils.value,
                        { viewModel.policyId.value = it },
                        { viewModel.snils.value = it },
                        viewModel.regions.value,
                        viewModel.selectedRegion.value,
                        { viewModel.selectedRegion.value = it },
                        viewModel.unfilledFields.value,
                        viewModel::save,
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        agreementViewModel.backstack = Navigator.getBackstack(requireContext())
        // This must be set before fetchProfile runs, because fetchProfile calls onFilled when
        // nothing is missing.
        viewModel.onFilled = agreementViewModel::fetchNotSignAgreements
        // Skipping the fetch when the agreements already have a state keeps a recreated view on
        // the agreement step.
        if (agreementViewModel.viewState.value == null) viewModel.fetchProfile()
    }

    private fun showBirthdatePicker() {
        val calendar = Calendar.getInstance()
        viewModel.parsedBirthdate()?.let { calendar.time = it }
        // The dialog opens on the parsed birth date, or on today if there is none. The chosen day
        // and month are padded to two digits and the year to four, and the zero-based month is
        // shifted up by one. The result is the ddMMyyyy digit string that the view model parses.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            viewModel.birthdate.value = "%02d%02d%04d".format(day, month + 1, year)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
