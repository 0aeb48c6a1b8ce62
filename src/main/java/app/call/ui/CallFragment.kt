/*
 * Hosts the clinic detail screen as a Compose view. It gets its view model factory from the app
 * component in onCreate, draws one of two content variants from the view model's state and clinic
 * LiveData, and in onViewCreated attaches the host router and key and starts the first clinic
 * fetch. It also opens an image viewer whenever the view model emits tab titles.
 */
package app.call.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.navigation.fragments.AnalyticsConstants
import app.base.BaseDutyFragment
import ru.lordavel.lanrovex.BuildConfig
import app.image.FragmentImageLoader
import app.image.ImageViewer
import app.injection.AppComponent2
import app.ui.ChatViewState as CallState
import app.ui.createComposeView
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R

class CallFragment : BaseDutyFragment(0) {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    val bottomSheetBackstack by lazy {
        AnalyticsConstants.getBottomSheetBackstack(requireContext())
    }

    val viewModel: ClinicDetailViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory must be assigned here, because the viewModels delegate builds the model on
        // its first read, in onCreateView. The cast fails with ClassCastException if the app
        // component is not an AppComponent2.
        viewModelFactory = (App.instance.appComponent as AppComponent2)
            .createPluginRegistry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        // Computed once per view creation, so the sheet flag does not follow later changes to the
        // backstack.
        val isSheet = AnalyticsConstants.hasMultipleEntries(bottomSheetBackstack)
        view.setContent {

            // Until the LiveData emits, the value is null, and the screen falls back to Loading
            // below.
            val state  = viewModel.state.observeAsState()
            val clinic = viewModel.clinic.observeAsState()

            // A build-time flag chooses the variant. The commercial one uses plain lambdas for
            // back, backstack pop and retry where the other variant uses fragment handler objects.
            if (BuildConfig.IS_COMMERCIAL) {

                CommercialClinicDetailContent(
                    isSheet,
                    { requireActivity().onBackPressed() },
                    { bottomSheetBackstack.pop() },
                    state.value ?: CallState.Loading,
                    { viewModel.fetchClinic() },
                    ClinicDetailTabSelectHandler(this),
                    FragmentBackPressedHandler(this),
                    clinic.value
                )

            } else {

                ClinicDetailContent(
                    isSheet,
                    FragmentBackButtonHandler(this),
                    FragmentRetryHandler(this),
                    state.value ?: CallState.Loading,
                    FragmentFetchClinicHandler(this),
                    FragmentSelectHandler(this),
                    { requireActivity().onBackPressed() },
                    clinic.value
                )

            }

        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed. Each
        // emission is a pair of start position and image list.
        viewModel.tabTitles.observe(viewLifecycleOwner) { (position, images) ->
            val context = requireActivity()
            val viewer = ImageViewer(context, images, FragmentImageLoader(this))
            viewer.startPosition = position
            viewer.backgroundColor = ContextCompat.getColor(context, R.color.black)
            // An empty list only logs a warning under the library name tag, and no viewer is
            // shown.
            if (images.isNotEmpty()) {
                viewer.show()
            } else {
                Log.w(
                    context.getString(R.string.library_name),
                    "Images list cannot be empty! Viewer ignored."
                )
            }
        }

        // инициализация модели: роутер хоста (активити со стеками) и загрузка клиники
        val viewModel = viewModel
        // The host activity must implement ClinicDetailRouter, or this cast throws.
        val router = requireActivity() as ClinicDetailRouter
        // Reading the lazy property creates the backstack now, while the fragment is attached.
        bottomSheetBackstack
        viewModel.router = router
        viewModel.key = getKey()
        // Router and key are assigned before this first fetch. The retry lambda in the commercial
        // content calls the same method again.
        viewModel.fetchClinic()
    }

}
