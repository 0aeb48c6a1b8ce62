/*
 * Opens a route on the shared files engine. onCreate wires the same dependencies as the navigation
 * fragment and pushes the path of the newest full-screen key to the engine's navigation channel.
 * onViewCreated then binds the context, back stacks and title formatter to the files engine data.
 * Because the route is cached lazily, the key is taken from the history as it stands at creation.
 */
package ru.lordavel.lanrovex

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.injection.AppComponent2
import app.flutter.bridge.AppComponent
import app.flutter.bridge.EngineGroupHolder
import app.flutter.bridge.FilePickerFragment
import app.flutter.bridge.FlutterEngineHost
import app.flutter.bridge.FlutterFullScreenRoute as MyFlutterKeyFullScreen

class RouteFragment : FilePickerFragment() {

    // The newest full-screen key on the back stack describes the route to open.
    private val routeLazy = lazy {
        // Null when the history was replaced (e.g. by the onboarding on a 401) before this screen
        // was created: then no route is pushed.
        primaryStorage.getHistory<Any>().lastOrNull {
            it is MyFlutterKeyFullScreen
        } as MyFlutterKeyFullScreen?
    }

    val viewModel: AppComponent by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = App.instance

        val component =
                app.appComponent
                        .let { it as AppComponent2 }

        viewModelFactory = component.createPluginRegistry()

        this.myFlutterApp = component.myFlutterAppProvider.get()

        this.iomtService = component.iomtServiceProvider.get()

        // The first evaluation happens here and the result is kept, so later history changes do
        // not alter the pushed route. If there is no key or no path, nothing is sent to the
        // Flutter side.
        routeLazy.value?.path?.let {
            EngineGroupHolder.instance.filesData.engine.navigationChannel.pushRoute(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The context goes into process-wide holder state, so this fragment's context stays
        // reachable from there after the view is created.
        EngineGroupHolder.instance.filesData.context = requireContext()

        viewModel.give(primaryStorage, bottomSheetBackstack = secondaryStorage)

        // Here the back stacks go to the view model's app object rather than straight onto the
        // engine data, as the navigation fragment does.
        viewModel.myFlutterApp.backstack = primaryStorage
        viewModel.myFlutterApp.bottomSheetBackstack = secondaryStorage

        // Resource ids are resolved through this fragment, so it must be attached when titles are
        // formatted.
        EngineGroupHolder.instance.filesData.titleFormatter = { getString(it) }
    }

    override fun getEngineData(): FlutterEngineHost = EngineGroupHolder.instance.filesData

}
