package app.flutter.bridge

import android.app.Application
import ru.lordavel.lanrovex.App

/**
 * The app's Flutter engines: home, the events feed and full-screen routes. The engines start on
 * first use.
 */
class EngineGroupHolder(val application: Application, val hostState: FlutterHostState) {

    val homeData = FlutterEngineHost(this, "home")
    val eventsData = FlutterEngineHost(this, "events")
    val filesData = FlutterEngineHost(this, "files")

    val myFlutterApp: FlutterHostState
        get() = hostState

    init {
        holder = this
    }

    /** The Flutter screen the user sees now, if any. */
    fun visibleFilePicker(): FilePickerFragment? =
        listOf(filesData, eventsData, homeData).firstNotNullOfOrNull { host -> host.filePicker?.takeIf { it.isResumed } }

    companion object {
        private var holder: EngineGroupHolder? = null

        /** The engines of the app's Flutter host state, which the dependency graph creates. */
        @JvmStatic
        val instance: EngineGroupHolder
            get() = holder ?: App.instance.appComponent.myFlutterAppProvider.get().engineGroup
    }
}
