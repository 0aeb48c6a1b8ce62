/*
 * Shows one medicine referral in a Compose screen inside the bottom-sheet navigation. The fragment
 * hands the id from its PrescriptionScreenKey to PrescriptionViewModel and starts the first load.
 * The screen then renders the view model's Compose state and sends back, close, refresh, answer
 * and appointment clicks to the view model or the bottom-sheet backstack.
 */
package app.prescription.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.base.BaseDutyFragment
import app.navigation.fragments.getBottomSheetBackstack
import `is`.DoctorDetailKey
import ru.lordavel.lanrovex.App

class PrescriptionFragment : BaseDutyFragment() {

    /**
     * Built by the app component's factory and scoped to this fragment, so a loaded referral
     * outlives a recreated view.
     */
    private val viewModel: PrescriptionViewModel by viewModels { App.instance.appComponent.viewModelFactory() }
    private val bottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Reading .value of the view model's mutableStateOf fields here makes the screen
            // recompose whenever one of them changes.
            setContent {
                // The appointment click does nothing until a referral with a doctor id is loaded,
                // and otherwise opens that doctor's detail screen.
                PrescriptionScreen(
                    isRefreshing = viewModel.isRefreshing.value,
                    onBackClick = { bottomSheetBackstack.goBack() },
                    onCloseClick = { bottomSheetBackstack.jumpToRoot() },
                    onRefresh = { viewModel.fetchPrescription(refresh = true) },
                    viewState = viewModel.viewState.value,
                    prescription = viewModel.prescription.value,
                    onAcceptClick = viewModel::accept,
                    onDeclineClick = viewModel::decline,
                    onMakeAppointmentClick = {
                        viewModel.prescription.value?.doctor?.id?.let { doctorId ->
                            bottomSheetBackstack.goTo(DoctorDetailKey(doctorId, null, null, null))
                        }
                    },
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must run before any fetch because referralId is lateinit; a key with a null id
        // gives an empty id.
        viewModel.referralId = getKey<PrescriptionScreenKey>().id.orEmpty()
        // Skips the load when a referral is already held, so a recreated view shows it again
        // without a request; after a failed first load it is still null and loads again.
        if (viewModel.prescription.value == null) viewModel.fetchPrescription()
    }
}
