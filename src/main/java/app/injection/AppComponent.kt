/*
 * Declares what the component exposes: Providers that build on demand, one view model given as a
 * value, members-injection calls for objects the framework creates, and two
 * ViewModelProvider.Factory getters.
 */
package app.injection

import analytics.AmplitudeEventHelper
import androidx.lifecycle.ViewModelProvider
import app.call.VideoRoomFragment
import app.flutter.bridge.FlutterHostState
import app.monitoring.MonitoringRepository
import app.monitoring.state.PmpMonitorViewModel
import javax.inject.Provider
import ru.lordavel.lanrovex.ui.AppActivity
import ru.taltevik.janus.services.CallService

/**
 * The application's dependency graph as App hands it out; [AppComponent2] implements it.
 */
interface AppComponent {

    val amplitudeEventHelper: Provider<AmplitudeEventHelper>

    val monitoringRepositoryProvider: Provider<MonitoringRepository>

    val myFlutterAppProvider: Provider<FlutterHostState>

    /**
     * Exposed as a value rather than a Provider, so callers read whatever instance the
     * implementation keeps.
     */
    val pmpMonitorViewModel: PmpMonitorViewModel

    fun inject(activity: AppActivity)

    fun onCallServiceInjected(callService: CallService)

    fun injectHeadphonesState(callFragment: VideoRoomFragment)

    fun viewModelFactory(): ViewModelProvider.Factory

    fun createPluginRegistry(): ViewModelProvider.Factory

    fun monitoringRepository(): MonitoringRepository
}

/** Older name of the component, used by some screens and services. */
typealias AppComponentImpl = AppComponent2
