/*
 * Shows a form for adding an insurance policy inside a Compose view. onCreate sets the view-model
 * factory, and viewModel, which is created on first read, must not be read before that. The view
 * model holds the request fields, the submit-enabled flag and the form state; the Compose content
 * reads them and writes edits back. Each field edit copies the request with one field changed,
 * stores it and recomputes whether submit is enabled. The callback passed to submitAuth closes the
 * bottom sheet and then posts Unit to the insurance service's close event.
 */
package app.insurance.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import navigation.getNavigatorBackstack
import app.injection.AppComponent2
import app.navigation.fragments.AnalyticsConstants
import app.ui.createComposeView
import app.navigation.BottomSheetBackstack
import app.ui.base.BaseFragment
import insurance.InsuranceService
import ru.lordavel.lanrovex.App

class AddPolicyFragment : BaseFragment() {

    companion object {
        const val CONST_INT = 0
    }

    /**
     * Assigned in onCreate; reading it earlier throws, because it is lateinit.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: AddPolicyViewModel by viewModels { viewModelFactory }

    /**
     * Both are lazy, so they are resolved on first use, when a context and the fragment's
     * backstack exist, not at construction.
     */
    private val presenter: Lazy<BottomSheetBackstack> =
        lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }

    private val navigator: Lazy<InsuranceService> =
        lazy { getNavigatorBackstack(this).lookupService<InsuranceService>(InsuranceService::class.java.name) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = App.instance.appComponent.viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(this, requireContext())
        val showClose = AnalyticsConstants.hasMultipleEntries(presenter.value)
        view.setContent {
            // A field value that is not a String or null makes the cast throw. Submit is enabled
            // only when policyId, firstName and lastName are all non-blank, so an edit that leaves
            // middleName blank can still enable it, while clearing lastName disables it.
            PolicyFormContent(
                enabled = showClose,
                onCancel = { requireActivity().onBackPressed() },
                viewState = viewModel.state.value,
                onFieldEdited = { (field, value) ->
                    val value1 = value as String?
                    val current = viewModel.policyRequest.value
                    val updated = when (field) {
                        PolicyField.POLICY_NUMBER -> current.copy(policyId = value1)
                        PolicyField.FIRST_NAME -> current.copy(firstName = value1)
                        PolicyField.LAST_NAME -> current.copy(lastName = value1)
                        PolicyField.MIDDLE_NAME -> current.copy(middleName = value1)
                    }
                    viewModel.policyRequest.value = updated
                    viewModel.isSubmitting.value = !updated.policyId.isNullOrBlank() && !updated.lastName.isNullOrBlank() && !updated.firstName.isNullOrBlank()
                },
                inputFieldsValues = viewModel.policyRequest.value,
                isSubmitEnabled = viewModel.isSubmitting.value,
                onRetry = { viewModel.state.value = AddPolicyState.Idle },
                onSubmit = {
                    viewModel.submitAuth {
                        // The sheet closes first and the close event is then signalled on the
                        // service.
                        presenter.value.close()
                        navigator.value.insuranceCloseEvent.value = Unit
                    }
                },
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The profile load starts only once the view exists.
        viewModel.loadProfile()
    }
}
