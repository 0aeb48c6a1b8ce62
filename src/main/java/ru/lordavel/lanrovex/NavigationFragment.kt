/*
 * Hosts the home Flutter engine in a fragment. onCreate takes the view-model factory and services
 * from the application's component. onViewCreated then gives the two back stacks to both the view
 * model and the home engine data. The factory has to be set before the lazy viewModel is first
 * read.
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

open class NavigationFragment : FilePickerFragment() {

    private val viewModel: AppComponent by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = App.instance

        // Throws ClassCastException if the application's component is not an AppComponent2.
        val component =
            app.appComponent
                .let { it as AppComponent2 }

        viewModelFactory = component.createPluginRegistry()

        this.myFlutterApp = component.myFlutterAppProvider.get()

        this.iomtService = component.iomtServiceProvider.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.give(primaryStorage, bottomSheetBackstack = secondaryStorage)

        val engineData = getEngineData()
        engineData.backstack = primaryStorage
        engineData.bottomSheetBackstack = secondaryStorage
        // Resolves string resource ids through this fragment, so it only works while the fragment
        // is attached.
        engineData.titleFormatter = { getString(it) }
    }

    override fun getEngineData(): FlutterEngineHost = EngineGroupHolder.instance.homeData
}
